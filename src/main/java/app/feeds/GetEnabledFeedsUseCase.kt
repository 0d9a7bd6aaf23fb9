/*
 * Streams the repository's enabled feeds, wrapping each emitted list in a successful Result and
 * turning an upstream exception into one final failure Result instead of letting it propagate.
 */
package app.feeds

import app.repository.MainListFeedsRepository
import com.solrilix.newsaggregatorwidget.data.model.Feed
import core.logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class GetEnabledFeedsUseCaseImpl(
    private val repository: MainListFeedsRepository,
    private val log: Logger,
) : FeedListLoader() {

    override fun createFlow(): Flow<Result<List<Feed>>> =
        repository.getEnabledFeedsFlow()
            .map { Result.success(it) }
            .catch { emit(Result.failure(it)) }

}
