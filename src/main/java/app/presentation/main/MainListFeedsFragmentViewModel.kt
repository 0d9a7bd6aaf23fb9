/*
 * Turns the loader's stream of feed results into the list of pages the list screen shows.
 * Collection starts in init on the inherited scope. Each successful result rebuilds the whole
 * list, optionally prefixed by an all-items page, and replaces the LiveData value, while failures
 * are only printed. Refreshing delegates to the loader's refresh, and stopReading halts speech
 * playback.
 */
package app.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import adapter.FeedPage
import app.context.PrefsStore
import app.core.updateValue
import app.feeds.FeedListLoader
import presentation.base.BaseViewModel
import tts.TtsPlayerManager
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MainListFeedsFragmentViewModel(
    private val getEnabledFeedsUseCase: FeedListLoader,
    private val ttsPlayerManager: TtsPlayerManager,
    private val allNewsPreferences: PrefsStore
) : BaseViewModel() {

    private val _feedItems = MutableLiveData<List<FeedPage>>()
    val feedItems: LiveData<List<FeedPage>> = _feedItems

    var selectedId : Long =0

    init {
        getEnabledFeedsUseCase.observe()
            .onEach { result ->
                result
                    .onSuccess { feeds: List<Feed> ->
                        val items = buildList<FeedPage> {
                            // The preference is read at each emission, so a change applies only
                            // from the next result; with it on and two feeds the list holds three
                            // pages, all-items first.
                            if (allNewsPreferences.isAutoUpdate()) add(FeedPage.AllItem)

                            feeds.forEach { feed ->
                                add(FeedPage.SpecificItem(feed.id, feed.name, feed.url))
                            }
                        }
                        _feedItems.updateValue { items }
                    }
                    .onFailure {
                        // A failure leaves the previously published list in place.
                        it.printStackTrace()
                    }
            }
            .launchIn(scope)
    }

    fun stopReading() {
    ttsPlayerManager.stopPlaying()
    }

    fun refreshEnabledFeeds() {
        getEnabledFeedsUseCase.refresh()
    }
}
