/*
 * Drives a subscription search screen. A query runs through the UserStringStore, its results are
 * merged by url into feedsList and published to feedsLive, and the checked state of each result is
 * tracked in selectedUrls. Saved search categories arrive from the FlowSource collected in init
 * and, once per lookup, from findExistingSearchCategory. search, cancelSearch and clearSearch
 * share searchJob, so a new query or a clear cancels the running one.
 */
package app.subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.core.AppException
import app.core.SingleEventLiveData
import app.core.UrlValidator
import app.feeds.FeedAndNews
import app.feeds.UserStringStore
import app.repository.FeedRepository
import app.repository.MainListFeedsRepository
import app.repository.SearchRepository
import app.search.FlowSource
import app.search.SearchUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import presentation.base.BaseViewModel
import java.io.IOException

class AddSubscriptionFragmentViewModel(
    private val feedRepository: FeedRepository,
    private val mainListFeedsRepository: MainListFeedsRepository,
    private val firebaseAnalytics: AnalyticsTracker,
    private val feedAndNewsUseCase: UserStringStore,
    private val searchCategoryRepository: SearchRepository,
    observeListCategories: FlowSource,
    private val findCategories: SearchUseCase
) : BaseViewModel(), KoinComponent {

    private val _feedList = MutableLiveData<List<FeedAndNews>>()
    private val _selectedCountLive = MutableLiveData<Int>()
    private val _searching = MutableLiveData<Boolean>()
    private val _doneEvent = MutableLiveData<Unit>()
    private var _categories = MutableLiveData<List<String>>()
    private val _feedsLive = SingleEventLiveData<List<String>>()

    val searchingState: LiveData<Boolean>
        get() = _searching
    val doneEvent: LiveData<Unit>
        get() = _doneEvent
    val categoriesList: LiveData<List<String>>
        get() = _feedsLive

    val categories: LiveData<List<String>>
        get() = _categories

    val selectedCountLive: LiveData<Int>
        get() = _selectedCountLive

    val feedsLive: LiveData<List<FeedAndNews>>
        get() = _feedList

    init {
        observeListCategories.observe()
            .onEach {
                it.onSuccess {
                    _categories.postValue(it)
                }.onFailure {
                    it.printStackTrace()
                }
            }.launchIn(scope)
    }

    /**
     * Returns the Job so a caller can cancel the lookup; matches go to the single-event
     * categoriesList.
     */
    fun findExistingSearchCategory(text: String): Job {
        return scope.launch {
            findCategories(text).onSuccess {
                _feedsLive.postValue(it)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    private var searchJob: Job? = null
    /**
     * mutableSetOf gives a LinkedHashSet, so last() in updateSelectedFeed returns the most
     * recently added url still present.
     */
    private var selectedUrls = mutableSetOf<String>()
    private var feedsList = mutableListOf<FeedAndNews>()
    private val logTag = "AddSubscription"

    fun onCheckedFeed(selected: Boolean, feed: FeedAndNews) {
        feed.isAdded = selected
        if (selected) {
            selectedUrls.add(feed.feed.url)
            // The update fires only when the set holds exactly 2 urls after the add, for example
            // one url already held plus this one. Re-checking a url already in the set leaves the
            // size unchanged, and the count includes enabled-feed urls merged in by search.
            if (1 == selectedUrls.size - 1) {
                updateSelectedFeed(selected)
            }
        } else {
            // The repository delete runs in its own coroutine and is not awaited before the local
            // state changes.
            scope.launch { feedRepository.deleteFeedByUrl(feed.feed.url) }
            selectedUrls.remove(feed.feed.url)
            // After removal, exactly one remaining url triggers the update with selected false.
            if (1 == selectedUrls.size) {
                updateSelectedFeed(selected)
            }
        }
        // The same list instance is set again, so observers are notified even though only isAdded
        // flags changed.
        _feedList.value = feedsList
    }

    fun cancelSearch() {
        searchJob?.cancel()
        // Unlike clearSearch, no new list is published and the searching flag is left as it was.
        feedsList.clear()
    }

    suspend fun insertSearchCategory(text: String) {
        searchCategoryRepository.saveSearch(text)
    }

    fun search(text: String) {
        searchJob?.cancel()

        _searching.value = true

        searchJob = feedAndNewsUseCase(text)
            .onEach { result ->
                result.onFailure { error ->
                    if (error is AppException) {
                        _feedList.value = emptyList()
                    }
                    if (error is IOException) {
                        _doneEvent.value = Unit
                    }
                }.onSuccess { newFeed ->
                    val list = mainListFeedsRepository.getEnabledFeeds()
                    // Enabled feeds are fetched again for every result and merged in, so feeds
                    // already subscribed arrive marked as added.
                    selectedUrls.addAll(list.map { it.url }.toSet())
                    newFeed.isAdded = selectedUrls.contains(newFeed.feed.url)
                    // Results are keyed by url: a url already in the list only updates that
                    // entry's isAdded and keeps its position.
                    val feed = feedsList.find { it.feed.url == newFeed.feed.url }
                    if (feed == null) {
                        feedsList.add(newFeed)
                    } else {
                        feed.isAdded = newFeed.isAdded
                    }
                    _feedList.value = feedsList

                    // The query is saved again for every successful result; an address is no category.
                    if (!UrlValidator.isValidUrl(text)) insertSearchCategory(text)
                }

            }
            // A search that ends (not one cancelled by the next query) stops the spinner.
            .onCompletion { if (it == null) _searching.value = false }
            .catch {
                // An exception thrown upstream or inside onEach ends the search here instead of
                // reaching the scope.
                _searching.value = false
            }
            .launchIn(scope)
    }

    fun logCategoryClick(category: String) {
        firebaseAnalytics.logSearch(category)
    }

    fun clearSearch() {
        searchJob?.cancel()
        feedsList.clear()
        _feedList.value = feedsList
        _searching.postValue(false)
    }

    fun deleteCategory(category: String) {
        scope.launch {
            searchCategoryRepository.deleteSearch(category)
        }
    }

    private fun updateSelectedFeed(selected: Boolean) {
        // Looks up the feed for the last url in selectedUrls, and publishes that feed's id to
        // selectedCountLive. Nothing is published when that url is not among the current results.
        val feed = feedsList.find { it.feed.url == selectedUrls.last() }
        if (feed != null) {
            feed.isSelected = selected
            _selectedCountLive.value = feed.id
        }
    }
}
