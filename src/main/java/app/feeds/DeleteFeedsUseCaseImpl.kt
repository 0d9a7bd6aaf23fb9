/*
 * Handles a feed-removal request by finding, for each requested id, the pending entry with that
 * stable id and taking its feed. It then points each given widget at a feed next to that one and
 * saves the feed record again. Finally it logs the removal. Feed lists are read again on every
 * pass of the loop, so each id is resolved against the repositories' current state.
 */
package app.feeds

import app.analytics.AnalyticsTracker
import app.repository.EntryRepository
import app.repository.FeedRepository
import app.repository.ReadProgressStore
import app.settings.NewsItem
import com.solrilix.newsaggregatorwidget.data.model.Feed

internal class DeleteFeedsUseCaseImpl(
    private val feedRepository: FeedRepository,
    private val readableElementsRepository: EntryRepository,
    private val firebaseAnalytics: AnalyticsTracker,
    private val widgetRepository: ReadProgressStore,
) : DeleteFeedsUseCase() {
    override suspend fun run(param: Args): Result<Unit> {
        // Any exception thrown inside, including from a repository call, becomes a failed Result
        // rather than escaping run.
        return runCatching {
            val feedIds = param.feedIds
            feedIds.forEach {

                val subscribedFeeds = feedRepository.getAllFeeds().toMutableList()
                val feedsBeforeDelete = feedRepository.getSubscribedFeeds()
                val feed =
                    readableElementsRepository.getPendingEntries().firstOrNull { element -> element.stableId == it }
                        .let { item ->
                            val feed = (item as NewsItem).feed
                            var toUpdate: Feed? = feedRepository.getFeedById(feed.id)
                            // The position comes from Feed equality against the subscribed list,
                            // and the next-feed choice below depends on it.
                            val feedIndex = feedsBeforeDelete.indexOf(feed)
                            // Each widget moves on to the feed after the deleted one, or to none when no feeds are left.
                            param.widgetIds.forEach { widgetId ->
                                if (feedsBeforeDelete.any { other -> other != feed }) {
                                    // Example: with three subscribed feeds and the deleted one at
                                    // index 2, (2 + 1) % 3 = 0 wraps round to the first feed. An
                                    // index of -1 leaves that widget untouched.
                                    feedIndex.takeIf { it != -1 }
                                        ?.let { index ->
                                            feedsBeforeDelete[(index + 1) % feedsBeforeDelete.size]
                                        }
                                        ?.let { nextFeed ->
                                            widgetRepository.setLastReadTime(
                                                widgetId,
                                                nextFeed.id
                                            )
                                        }
                                } else {
                                    // This branch also covers an empty subscribed list, so widgets
                                    // get -1 then too.
                                    widgetRepository.setLastReadTime(widgetId, -1)
                                }
                            }
                            subscribedFeeds.remove(feed)
                            // updateFeed runs only when getFeedById returned a stored record for
                            // that id.
                            toUpdate?.let { feedRepository.updateFeed(it) }
                            feed
                        }
                // One analytics event is logged per requested id, using the resolved feed's URL.
                firebaseAnalytics.logRemoveFeed(feed.url)

            }
        }
    }
}
