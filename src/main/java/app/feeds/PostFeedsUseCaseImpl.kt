/*
 * Posts a feed list through updateFeeds and emits a PostedFeed outcome wrapped by ResultFlow. On
 * the first attempt, a failure that is an Exception starts recovery: fetch a session, register the
 * device, pass the response to AuthUtils, and post once more with retry off. A failed session
 * fetch updates the widget and emits FAIRLY_LOGIN instead. The second attempt never recovers, so
 * one collection makes at most two updateFeeds calls.
 */
package app.feeds

import app.core.ResultFlow
import app.core.AuthUtils
import app.feed.posted.PostedFeed
import app.repository.AuthRepository
import app.repository.WidgetController
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.collect

class PostFeedsUseCaseImpl(
    private val serverApiRepository: AuthRepository,
    private val authorizationRepository: WidgetController
) : FeedQueryStore() {

    override fun createFlow(args: List<Feed>): Flow<Result<PostedFeed>> {
        return postFeed(args, true)
    }

    private suspend fun FlowCollector<PostedFeed>.handleException(
        e: Throwable,
        arg: List<Feed>
    ) {
        // Non-Exception throwables, such as Errors, skip recovery and report FAIRLY_POSTED.
        if (e is Exception) {
            val sessionResult = serverApiRepository.getSession()
            if (sessionResult.isSuccess) {
                val session = sessionResult.getOrThrow()
                val registrationResult = serverApiRepository.registerDevice(session)
                if (registrationResult.isSuccess) {
                    AuthUtils.handleAuthResponse(registrationResult.getOrThrow())
                    // Any failed Result from the retry flow is collapsed to FAIRLY_POSTED rather
                    // than passed on.
                    postFeedNoRetry(arg).collect {
                        emit(it.getOrDefault(PostedFeed.FAIRLY_POSTED))
                    }
                } else {
                    emit(PostedFeed.FAIRLY_POSTED)
                }
            } else {
                authorizationRepository.updateWidget()
                emit(PostedFeed.FAIRLY_LOGIN)
            }
        } else {
            emit(PostedFeed.FAIRLY_POSTED)
        }
    }

    /**
     * The retry flag goes both to updateFeeds and to the choice between recovery and an immediate
     * FAIRLY_POSTED.
     */
    private fun postFeed(arg: List<Feed>, retry: Boolean): Flow<Result<PostedFeed>> {
        return arg
            .let {
                try {
                    ResultFlow<PostedFeed>(flow {
                        val updateResult = serverApiRepository.updateFeeds(arg, retry)
                        val ex = updateResult.exceptionOrNull()
                        if (ex == null)
                            emit(PostedFeed.SUCCESSFULLY_POSTED)
                        else if (retry)
                            handleException(ex, arg)
                        else
                            emit(PostedFeed.FAIRLY_POSTED)
                    })
                } catch (t: Throwable) {
                    // The try covers only building the flow, because the flow block runs later,
                    // when it is collected.
                    flowOf(Result.failure(t))
                }
            }
    }

    private fun postFeedNoRetry(arg: List<Feed>): Flow<Result<PostedFeed>> {
        return postFeed(arg, false)
    }

}
