/*
 * Entries are saved and read as Identifiable values with a stable id, but observed as NewsItem
 * lists wrapped in Result.
 */
package app.repository

import app.settings.Identifiable
import app.settings.NewsItem
import kotlinx.coroutines.flow.Flow

interface EntryRepository {
    suspend fun getCachedEntries(): List<Identifiable>
    suspend fun getPendingEntries(): List<Identifiable>
    suspend fun saveEntries(list: List<Identifiable>)
    fun observeEntries(): Flow<Result<List<NewsItem>>>
}
