/*
 * Turns bookmarked entries into a paged stream of feed items marked with the text-to-speech
 * playback state. run wraps the bookmark Pager's flow in BookmarksPagerFlow. Collecting it sends
 * each PagingData through BookmarksPagerMapCollector, which passes it and the player's current
 * state to updateWhenChanged.
 */
package app.pager

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.feed.storage.ItemWithFeed
import app.mapper.toFeedItem
import app.repository.BookmarkRepository
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import domain.model.PlayingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tts.TtsPlayerManager
import usecase.AsyncUseCase

class CreateBookmarksPagerUseCase(private val bookmarksRepository: BookmarkRepository,
                            private val ttsPlayerManager: TtsPlayerManager,): AsyncUseCase<PagingDataConfig, Result<Flow<PagingData<FeedItem>>>>() {
    /**
     * runCatching covers only building the Pager and its wrapper; errors raised later, while the
     * flow is collected, reach the collector and not this Result.
     */
    override suspend fun run(request: PagingDataConfig): Result<Flow<PagingData<FeedItem>>> = runCatching {
        BookmarksPagerFlow(Pager(request.config,
            pagingSourceFactory = { bookmarksRepository.getBookmarkPagingSource(request.id) }).flow)
    }

    // Flags the item that is currently being played by the TTS player
    private fun updateWhenChanged(value: PagingData<ItemWithFeed>, playing: PlayingState): PagingData<FeedItem> {
        return value.map {
            // An item is flagged only when its link matches the playing link and playback is
            // active; a matching link with isPlaying false still yields the plain mapped item.
            if (it.item.link != playing.link || !playing.isPlaying) {
                return@map it.toFeedItem()
            } else {
                it.toFeedItem().copy(isPlayingTrack = true)
            }
        }
    }

    inner class BookmarksPagerFlow(private val flow: Flow<PagingData<ItemWithFeed>>) : Flow<PagingData<FeedItem>> {
        override suspend fun collect(collector: FlowCollector<PagingData<FeedItem>>) {
            flow.collect(BookmarksPagerMapCollector(collector))
        }
    }

    inner class BookmarksPagerMapCollector(private val collector: FlowCollector<PagingData<FeedItem>>) : FlowCollector<PagingData<ItemWithFeed>> {
        override suspend fun emit(value: PagingData<ItemWithFeed>) {
            // The player state is read at each emission, so the flags show playback as it was when
            // that PagingData arrived.
            collector.emit(updateWhenChanged(value, ttsPlayerManager.getState().value))
        }
    }
}
