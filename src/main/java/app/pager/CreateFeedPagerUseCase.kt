/*
 * Builds a paged stream of main-list items whose ItemData is flagged when the text-to-speech
 * player is playing that item's link. run wraps the Pager's flow in FeedPagerFlow. On collection,
 * FeedPagerMapCollector pairs each PagingData with the player's state at that moment and maps it
 * through updateWhenChanged.
 */
package app.pager

import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.map
import app.feed.storage.ItemWithFeed
import app.feed.ItemData
import app.repository.MainListFeedsRepository
import domain.model.PlayingState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tts.TtsPlayerManager
import usecase.AsyncUseCase

class CreateFeedPagerUseCase(private val feedsRepository: MainListFeedsRepository,
                       private val ttsPlayerManager: TtsPlayerManager): AsyncUseCase<PagingDataConfig, Result<Flow<PagingData<ItemData>>>>() {
    /**
     * Paging calls this factory for every new paging source, so each one is taken from the
     * repository for the same request id.
     */
    override suspend fun run(request: PagingDataConfig): Result<Flow<PagingData<ItemData>>> = runCatching {
        FeedPagerFlow(Pager(request.config,
            pagingSourceFactory = { feedsRepository.getItemsPager(request.id) }).flow)
    }

    // Flags the item that is currently being played by the TTS player
    private fun updateWhenChanged(value: PagingData<ItemWithFeed>, playing: PlayingState): PagingData<ItemData> {
        return value.map {
            // Unlike the bookmarks pager, the stored itemData is returned as is, and it is copied
            // only to set isPlayingTrack.
            if (it.item.link != playing.link || !playing.isPlaying) {
                return@map it.itemData
            } else {
                return@map it.itemData.copy(isPlayingTrack = true)
            }
        }
    }

    inner class FeedPagerFlow(private val flow: Flow<PagingData<ItemWithFeed>>) : Flow<PagingData<ItemData>> {
        override suspend fun collect(collector: FlowCollector<PagingData<ItemData>>) {
            flow.collect(FeedPagerMapCollector(collector))
        }
    }

    inner class FeedPagerMapCollector(private val collector: FlowCollector<PagingData<ItemData>>) : FlowCollector<PagingData<ItemWithFeed>> {
        override suspend fun emit(value: PagingData<ItemWithFeed>) {
            // Playback state is sampled once per emitted PagingData, not per item.
            collector.emit(updateWhenChanged(value, ttsPlayerManager.getState().value))
        }
    }
}
