/*
 * Records a feed subscription, then for each requested widget decides which edit states to emit
 * from its stored read time, the sorted feed list and the cached entry count. Feeds are read again
 * after the add, so the new feed takes part in the ordering.
 */
package app.feeds

import app.core.ResultFlow
import app.repository.EntryRepository
import app.repository.FeedRepository
import app.repository.ReadProgressStore
import com.solrilix.newsaggregatorwidget.data.model.Feed
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit.EditState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Adds a feed and moves each given widget on to the next subscribed feed, emitting the resulting edit states.
 *
 * @param feedRepository feed repository for the subscribed feeds
 * @param widgetRepository widget repository for widget persistence
 * @param readableElementsRepository readable elements repository
 */
class UpdateFeedUseCaseImpl(
    private val feedRepository: FeedRepository,
    private val widgetRepository: ReadProgressStore,
    private val readableElementsRepository: EntryRepository,
) : UpdateFeedUseCase() {
    override fun createFlow(args: UpdateFeedUseCase.Params): Flow<Result<EditState>> =
        try {
            ResultFlow(
                flow {
                    val feed = args.feed
                    val widgetIds = args.widgetIds

                    feedRepository.addFeed(feed)

                    // Sorted by ascending position; sortedWith is stable, so feeds with equal
                    // positions keep the order the repository returned.
                    val feeds = feedRepository.getSubscribedFeeds().sortedWith(FeedOrderComparator())

                    widgetIds.forEach { widgetId ->

                        val lastReadTime = widgetRepository.getLastReadTime(widgetId)
                        // The count covers the whole entry cache, not one widget, so every widget
                        // in the loop sees the same value.
                        val readableElementsCount =
                            readableElementsRepository.getCachedEntries().size
                        // A read time of -1 marks a widget with no stored progress; such a widget
                        // skips the advance below and gets only the entry-count check.
                        val widgetJustAdded = lastReadTime == -1L

                        // With no subscribed feeds, each widget is simply emitted as selected.
                        if (feeds.isEmpty()) {
                            emit(EditState.EditStateSelected(widgetId))
                        } else {
                            if (!widgetJustAdded) {
                                // Because && binds tighter than ||, with three feeds an index of 2
                                // wraps to feeds[0], an index of 0 gives feeds[1], and a feed not
                                // in the list (-1) becomes index 0.
                                var nextFeedIndex = feeds.indexOf(feed)
                                // Wrap around to the first feed after the last one, or when there is only one
                                val nextFeed = if (nextFeedIndex != -1 && nextFeedIndex + 1 >= feeds.size || feeds.size == 1) {
                                    feeds[0]
                                } else {
                                    nextFeedIndex += 1
                                    feeds[nextFeedIndex]
                                }

                                // The chosen feed's id is written through the read-time setter
                                // before the deselected state is emitted.
                                widgetRepository.setLastReadTime(widgetId, nextFeed.id)
                                emit(EditState.EditStateDeselected(widgetId))
                            }

                            // A widget that was just advanced can get both a deselected and a
                            // selected state when two or fewer entries are cached.
                            @Suppress("MagicNumber")
                            if (readableElementsCount <= 2) {
                                emit(EditState.EditStateSelected(widgetId))
                            }
                        }
                    }
                },
            )
        } catch (e: Throwable) {
            // The flow body runs only when collected, so this catch covers only errors raised
            // while building the wrapper.
            flowOf(Result.failure(e))
        }

    private class FeedOrderComparator : Comparator<Feed> {
        override fun compare(
            o1: Feed,
            o2: Feed,
        ): Int {
            // Feeds with equal positions compare as equal here.
            return compareValues(o1.position, o2.position)
        }
    }
}
