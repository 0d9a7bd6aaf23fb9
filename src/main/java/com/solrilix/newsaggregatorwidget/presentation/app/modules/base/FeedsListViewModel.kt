/*
 * Backs a feed list screen. It exposes paged feed items and a load state as LiveData, reloads one
 * feed or all feeds through the repository, and turns item taps into navigation events.
 * Construction starts the pager and a collector that copies the text-to-speech player's state into
 * the inherited reading fields, so reading toggles compare against the player's current link.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.base

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import androidx.paging.cachedIn
import common.Resource
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import core.logging.Logger
import app.analytics.AnalyticsTracker
import app.analytics.AppConfiguration
import app.args.SpecificFeedArgs
import app.context.PrefsStore
import app.feed.ItemData
import app.pager.CreateFeedPagerUseCase
import app.pager.PagingDataConfig
import app.repository.MainListFeedsRepository
import app.usecase.meta.SendLocalMetaUseCase
import presentation.base.ReadNewsViewModel
import tts.TtsPlayerManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FeedsListViewModel(
    log: Logger,
    configuration: AppConfiguration,
    private val ttsPlayerManager: TtsPlayerManager,
    private val preferences: SharedPreferences,
    private val args: SpecificFeedArgs,
    private val mainListFeedsRepository: MainListFeedsRepository,
    private val firebaseAnalytics: AnalyticsTracker,
    storage: PrefsStore,
    private val sendLocalMetaUseCase: SendLocalMetaUseCase,
    private val createFeedPagerUseCase: CreateFeedPagerUseCase
) : ReadNewsViewModel(
    log = log,
    configuration = configuration,
    preferences = preferences,
    ttsPlayerManager = ttsPlayerManager,
    storage = storage
) {


    private val _pages = MutableLiveData<PagingData<ItemData>>()
    val pages: LiveData<PagingData<ItemData>> get() = _pages

    /**
     * Starts as loading, so observers see a loading state before the first loadItems or onRefresh
     * completes.
     */
    private val _loadState = MutableLiveData<Resource<Void?>>(Resource.loading())
    val loadState: LiveData<Resource<Void?>> get() = _loadState

    init {

        updateAdapter()

        // Each player state emission copies the playing flag and link into the inherited fields
        // and keeps the loading indicator on while reading. It then asks the repository to notify
        // its observers.
        ttsPlayerManager.getState().onEach {
            readingActive = it.isPlaying
            currentLink = it.link
            loading.value = readingActive
            mainListFeedsRepository.notifyObservers()
        }.launchIn(scope)
    }

    /**
     * A second tap on the link being read stops playback. Any other link, or a tap when nothing is
     * playing, starts the player with that link and the feed's full item list. Items are fetched
     * before the check, even when playback is only stopped.
     */
    override fun startOrStopReadNews(link: String?) {
        scope.launch {
            val items = loadFeedItems()
            if (readingActive && currentLink == link) {
                stopReading()
            } else {
                ttsPlayerManager.startPlaying(link, items)
            }
        }
    }

    suspend fun loadFeedItems(): List<FeedItem> =
        mainListFeedsRepository.getItemsFeedById(args.feedId)

    fun loadItems() {
        scope.launch {
            _loadState.value = Resource.loading()
            fetchFeeds()
            _loadState.value = Resource.success(null)
        }
    }

    // A feed id of -1 loads the items of all feeds
    private suspend fun fetchFeeds() {
        if (args.feedId == -1L) mainListFeedsRepository.loadItemAsync()
        else mainListFeedsRepository.loadItemAsync(args.feedId, args.feedUrl)
    }

    fun onRefresh(): Job = scope.launch {
        _loadState.value = Resource.loading()
        // A failed metadata send is only printed; the refresh still fetches feeds and ends in
        // success.
        sendLocalMetaUseCase(Unit).onFailure {
            it.printStackTrace()
        }
        fetchFeeds()
        _loadState.value = Resource.success(null)
    }

    fun onItemClick(feedId: Long, link: String) {
        // The value "1", which is also the default when unset, opens the item in the app; any
        // other value opens the browser. Analytics records the feed URL either way.
        if (preferences.getString("action_on_click", "1") == "1") {
            onLinkChanged(link)
            messages.setValue(NavigationEvent.OpenFragment(feedId, link))
        } else {
            messages.setValue(NavigationEvent.OpenInBrowser(link))
        }
        firebaseAnalytics.logSelectContent(args.feedUrl)
    }

    fun logError(error: String) {
        firebaseAnalytics.logLoadError(args.feedUrl, error)
    }

    fun updateAdapter() {

        scope.launch {
            val async = createFeedPagerUseCase(
                PagingDataConfig(
                    id = args.feedId
                )
            )

            // If creation fails, nothing is posted and pages keeps its previous value. On success,
            // the flow is cached in the view model scope and each page is posted.
            async
                .onSuccess { flow ->
                    flow.cachedIn(scope)
                        .onEach {
                            _pages.postValue(it)
                        }
                        .launchIn(scope)
                }
        }
    }

}
