/*
 * Saving and deleting suspend. getSuggestions answers synchronously, and observeHistory streams
 * lists wrapped in Result.
 */
package app.repository

import kotlinx.coroutines.flow.Flow

interface SearchRepository {
    suspend fun deleteSearch(query: String)
    fun getSuggestions(query: String): List<String>
    fun observeHistory(): Flow<Result<List<String>>>
    suspend fun saveSearch(query: String)
}
