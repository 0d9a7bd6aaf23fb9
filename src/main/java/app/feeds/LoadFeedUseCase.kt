/*
 * Checks the session through the auth repository and emits the returned feed list as a successful
 * Result. An Exception failure triggers one more attempt through loadSilently, whose own Exception
 * failure emits nothing. Any other Throwable is emitted as a failure and printed.
 */
package app.feeds

import app.repository.AuthRepository
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

class LoadFeedUseCaseImpl(
    private val serverApiRepository: AuthRepository
) : FeedListFetcher() {

    override fun createFlow(): Flow<Result<List<Feed>?>> =
        load(true)

    private fun load(retry: Boolean): Flow<Result<List<Feed>?>> = flow {
        serverApiRepository.checkSession(retry)
            .onSuccess {
                emit(Result.success(it))
            }
            .onFailure {
                // With retry false, an Exception ends the flow without emitting, so a collector
                // can see an empty flow.
                if (it is Exception) {
                    // One further attempt, which itself does not retry
                    if (retry) {
                        loadSilently().onEach {
                            emit(it)
                        }.collect()
                    }
                } else {
                    emit(Result.failure(it))
                    it.printStackTrace()
                }
            }
    }

    private fun loadSilently(): Flow<Result<List<Feed>?>> =
        load(false)
}
