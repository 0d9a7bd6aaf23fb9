/*
 * For each feed, adds it directly when its URL is already subscribed. Otherwise it calls
 * refreshToken with the URL, then saves the feed on success or emits the feed's name on failure.
 * Every feed is logged to analytics, and the string "end" is emitted after the loop.
 */
package app.feeds

import app.analytics.AnalyticsTracker
import app.core.ResultFlow
import app.repository.FeedRepository
import app.repository.TokenRefresher
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class SaveFeedsAfterAddUseCaseImpl(
    private val feedRepository: FeedRepository,
    private val feedApiRepository: TokenRefresher,
    private val appFirebaseAnalytics: AnalyticsTracker
) : StringFeedStore() {

    override fun createFlow(args: List<Feed>): Flow<Result<String>> {
        return try {
            ResultFlow<String>(flow {
                for (feed in args) {
                    if (feedRepository.isFeedSubscribed(feed.url)) {
                        feedRepository.addFeed(feed)
                    } else {
                        // Emits the name of each feed that could not be saved
                        feedApiRepository.refreshToken(feed.url)
                            .onSuccess { feedRepository.saveFeed(feed) }
                            .onFailure { emit(feed.name) }
                    }

                    // Runs for every feed, whether or not it was saved.
                    appFirebaseAnalytics.logAddFeed(feed.url)
                }
                // Emitted even when every save failed, so collectors always receive a final item
                // after any failed names.
                emit("end")
            })
        } catch (t: Throwable) {
            flowOf(Result.failure(t))
        }
    }

}
