/*
 * Gets suggestions for a query from the repository as a Result; any Throwable thrown there becomes
 * a failure instead of propagating.
 */
package app.search

import app.repository.SearchRepository

class CategorySearchUseCase(
    private val searchCategoryRepository: SearchRepository
) : SearchUseCase() {
    override suspend fun fetchSuggestions(query: String): kotlin.Result<List<String>>{
        return try {
            Result.success(searchCategoryRepository.getSuggestions(query))
        }catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
