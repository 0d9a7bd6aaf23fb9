/*
 * Loads up to ten feeds for the given argument and fetches each feed's RSS in parallel. Each feed
 * gets its own child coroutine under supervisorScope, and all children share one counter of newly
 * saved feeds. When every child has finished, the flow emits that count as success, or a failure
 * if it is zero.
 */
package app.feeds

import core.logging.Logger
import app.api.RssApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeout
import app.analytics.AnalyticsTracker
import app.repository.FeedRepository
import app.repository.TokenRefresher

internal class FeedsUseCaseImpl(
    private val feedRepository: FeedRepository,
    private val feedService: RssApi,
    private val feedApiRepository: TokenRefresher,
    private val appFirebaseAnalytics: AnalyticsTracker,
    private val log: Logger
) : IntStringStore() {

    override fun createFlow(args: String): Flow<Result<Int>> = flow {

        // A repository failure is emitted as it is and ends the flow before any fetching.
        val feeds = feedRepository.loadFeeds(args, 10).getOrElse {
            emit(Result.failure(it))
            return@flow
        }

        var count = 0

        if (feeds.isEmpty()) {
            emit(Result.failure(Exception()))
        }

        // supervisorScope waits for every child before the count check, and one child failing does
        // not cancel the others.
        supervisorScope {
            feeds.forEach { feed ->
                launch {
                    // each feed gets at most 5 seconds to load
                    withTimeout(5000) {
                        try {
                            val response = feedService.fetchRss(feed.url).items

                            if (response.isNullOrEmpty()) return@withTimeout

                            // Feeds that are already subscribed go through addFeed and are logged,
                            // but they never raise count.
                            if (feedRepository.isFeedSubscribed(feed.url)) {
                                feedRepository.addFeed(feed)
                                appFirebaseAnalytics.logAddFeed(feed.url)
                                return@withTimeout
                            }

                            // Only a successful refreshToken result leads to saveFeed and a count
                            // increment.
                            feedApiRepository.refreshToken(feed.url).apply {
                                if (isSuccess) {
                                    feedRepository.saveFeed(feed)
                                    appFirebaseAnalytics.logAddFeed(feed.url)
                                    count += 1
                                }
                            }
                        } catch (e: Exception) {
                            // Errors are logged per feed, so the other feeds keep going.
                            log.error("Load failed rss: ${feed.url} - exception: $e")
                        }
                    }
                }
            }
        }

        // For example, one refreshed feed, one subscribed feed and one empty feed give count 1.
        if (count == 0) {
            emit(Result.failure(Exception("No feeds to display")))
        } else emit(Result.success(count))
    }
}
