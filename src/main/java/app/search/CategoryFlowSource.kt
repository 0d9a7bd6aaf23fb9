/*
 * Exposes the repository's history flow as this FlowSource's observed stream, passing results
 * through unchanged.
 */
package app.search

import app.repository.SearchRepository
import kotlinx.coroutines.flow.Flow

class CategoryFlowSource(
    private val searchCategoryRepository: SearchRepository
) : FlowSource() {

    override fun observe(): Flow<Result<List<String>>> {
        return searchCategoryRepository.observeHistory()
    }
}
