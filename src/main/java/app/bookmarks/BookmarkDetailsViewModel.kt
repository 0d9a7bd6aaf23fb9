/*
 * Drives the screen for one bookmark by paging its feed items into pagingData, tracking items
 * selected for deletion, and starting or stopping text-to-speech over its news. The init block
 * collects player state for as long as scope lives, which keeps readingActive and currentLink
 * current for startOrStopReadNews. pagingData stays empty until loadData runs, and deleteBookmarks
 * calls loadData again after removing links.
 */
package app.bookmarks

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.analytics.AppConfiguration
import app.context.PrefsStore
import app.news.entity.toFeedItem
import app.pager.CreateBookmarksPagerUseCase
import app.pager.PagingDataConfig
import app.repository.BookmarkRepository
import app.repository.SettingsStore
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.NavigationEvent
import core.logging.Logger
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import presentation.base.ReadNewsViewModel
import tts.TtsPlayerManager

class BookmarkDetailsViewModel(
    private val bookmarkId: Long,
    log: Logger,
    configuration: AppConfiguration,
    sharedPreferences: SharedPreferences,
    private val ttsPlayerManager: TtsPlayerManager,
    private val bookmarkRepository: BookmarkRepository,
    storage: PrefsStore,
    private val preferencesRepository: SettingsStore,
    private val createBookmarksPagerUseCase: CreateBookmarksPagerUseCase
) :
    ReadNewsViewModel(
        log,
        configuration,
        sharedPreferences,
        ttsPlayerManager, storage
    ) {
    /**
     * Kept in tap order; add allows duplicates and remove drops only the first equal item.
     */
    val selectedItems = ArrayList<FeedItem>()

    private val mutablePagingData = MutableLiveData<PagingData<FeedItem>>()
    val pagingData: LiveData<PagingData<FeedItem>>
        get() = mutablePagingData


    init {
        // Mirrors player state into readingActive and currentLink, so startOrStopReadNews can
        // tell whether this link is already playing. The loading flag follows the playing state.
        ttsPlayerManager.getState().onEach { playingState ->
            readingActive = playingState.isPlaying
            currentLink = playingState.link
            loading.value = readingActive
            bookmarkRepository.notifyBookmarksChanged()
        }.launchIn(scope)
    }

    override fun startOrStopReadNews(link: String?) {
        scope.launch {
            // Toggles per link: with link A playing, passing A stops it, while passing B, or any
            // link when idle, starts a new flow.
            if (readingActive && currentLink == link) {
                stopReading()
            } else {
                // mapNotNull skips failed or news-less results, so the player only receives
                // complete item lists.
                ttsPlayerManager.startPlayingFlow(link, bookmarkRepository.observeBookmark(bookmarkId).mapNotNull { result ->
                    // Newest items first
                    result.getOrNull()?.news?.map { it.toFeedItem() }
                        ?.sortedWith { e1, e2 -> compareValues(e2.pubDate, e1.pubDate) }
                })
            }
        }
    }


    fun setItemSelected(item: FeedItem, selected: Boolean) {
        if (selected) selectedItems.add(item) else selectedItems.remove(item)
    }

    fun deleteBookmarks() {
        scope.launch {
            // Deletion is by link within this bookmark, and the list then reloads.
            val urls = selectedItems.map { it.link }
            bookmarkRepository.deleteBookmarksByUrls(urls,bookmarkId)
            loadData()
        }
    }

    fun loadData() {
        scope.launch {
            // On failure nothing is posted and pagingData keeps its last value; on success
            // cachedIn keeps pages alive in scope and postValue delivers them from any thread.
            createBookmarksPagerUseCase(PagingDataConfig(id = bookmarkId)).onSuccess { pagingDataFlow ->
                pagingDataFlow.cachedIn(scope).onEach { pagingData ->
                    mutablePagingData.postValue(pagingData)
                }.launchIn(scope)
            }

        }
    }


    fun openLink(feedId: Long, link: String) {
        // Only the setting value "1" opens the in-app page and updates the current link; any other
        // value opens the browser.
        if (preferencesRepository.getDefaultFeed() == "1") {
            onLinkChanged(link)
            messages.setValue(NavigationEvent.OpenFragment(feedId, link))
        } else
            messages.setValue(NavigationEvent.OpenInBrowser(link))
    }

}
