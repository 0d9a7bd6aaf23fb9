package app.search

/**
 * Suggests saved search categories that match a query.
 */
abstract class SearchUseCase {

    abstract suspend fun fetchSuggestions(query: String): Result<List<String>>

    suspend operator fun invoke(query: String): Result<List<String>> = fetchSuggestions(query)
}
