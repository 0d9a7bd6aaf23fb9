/*
 * Collects feeds picked for subscription in memory and hands the whole batch to a StringFeedStore.
 * Callers add and remove feeds and then call saveFeeds. The outcome arrives later through the
 * store's results flow, which init collects for the view model's lifetime, and an "end" result
 * clears the collected list so a later batch starts empty.
 */
package app.subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feeds.StringFeedStore
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import presentation.base.BaseViewModel

class AddSubscriptionActivityViewModel(
    private val saveFeedsAfterAddUseCase: StringFeedStore
) : BaseViewModel() {

    private val feeds = mutableListOf<Feed>()
    private val _doneEvent = MutableLiveData<Unit>()
    private val _endEvent = MutableLiveData<Unit>()
    private val _errorMessage = MutableLiveData<String>()
    private val _loadingState = MutableLiveData<Boolean>()

    val loadingState: LiveData<Boolean>
        get() = _loadingState
    val doneEventLive: LiveData<Unit>
        get() = _doneEvent
    val endEventLive: LiveData<Unit>
        get() = _endEvent
    val errorMessageLive: LiveData<String>
        get() = _errorMessage

    init {
        saveFeedsAfterAddUseCase.results().onEach {
            // Only successful results are handled here; a failed Result produces no event, and an
            // error message leaves the loading state unchanged.
            it.onSuccess { data ->
                // "end" marks the finished save, any other value is an error message
                if (data == "end") {
                    _endEvent.postValue(Unit)
                    feeds.clear()
                    _loadingState.postValue(false)
                    _doneEvent.postValue(Unit)
                } else {
                    _errorMessage.postValue(data)
                }
            }
        }.launchIn(scope)
    }

    fun addFeed(feed: Feed) {
        // Duplicates are judged by Feed equality here, while removeFeed matches by url alone.
        if (!feeds.contains(feed)) {
            feeds.add(feed)
        }
    }

    fun removeFeed(feed: Feed) {
        feeds.removeIf { it.url == feed.url }
    }

    fun saveFeeds() {

        // With nothing to save, the screen is finished at once; value is set directly, so this
        // branch needs the main thread.
        if (feeds.isEmpty()) {
            _doneEvent.value = Unit
        } else {
            _loadingState.postValue(true)
            saveFeedsAfterAddUseCase.save(feeds)
        }

    }

}
