/*
 * View model for a feed-editing list. It mirrors paged feed items into LiveData, tracks a
 * multi-selected set of feed ids along with a count of the enabled ones among them, and maps the
 * size of that selection to toolbar actions. The result flows of the edit, post and update use
 * cases are collected in init and re-emitted as events. Deleting, updating and saving positions
 * run as coroutines in scope. The first item list that arrives is kept as a baseline, so
 * updateMultiSelectState can tell whether the shown list has changed since then.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import presentation.base.BaseViewModel
import com.solrilix.newsaggregatorwidget.data.model.Feed
import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.LoadFeedJobService
import app.context.PrefsStore
import app.core.SingleEventLiveData
import feed.FeedAction
import app.feed.posted.PostedFeed
import app.feeds.DeleteFeedsUseCase
import app.feeds.FeedQueryStore
import app.feeds.FeedUseCase
import app.feeds.UpdateFeedUseCase
import app.jobs.JobSchedulerWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.list.EditedFeed
import app.pager.ElementsPagerBase
import app.repository.EntryRepository
import app.repository.FeedRepository
import app.usecase.ResultOrError
import app.settings.Identifiable
import app.settings.NewsItem

class ReadableNewsViewModel(
    private val scheduler: JobSchedulerWrapper,
    observeListItem: ElementsPagerBase,
    private val deleteFeedsUseCase: DeleteFeedsUseCase,
    private val postFeedsUseCase: FeedQueryStore,
    private val editFeedUseCase: FeedUseCase,
    private val updateFeedUseCase: UpdateFeedUseCase,
    private val readableElementsRepository: EntryRepository,
    private val feedRepository: FeedRepository,
    private val preferences: PrefsStore,

    ) : BaseViewModel() {

    /**
     * Toolbar or fragment action derived from how many ids are selected, or sent after a delete or
     * an update finishes.
     */
    private val actionEvent = SingleEventLiveData<FeedAction>()
    val actionObservable: LiveData<FeedAction> get() = actionEvent

    private val itemsLiveData = MutableLiveData<List<NewsItem>>()
    val itemsObservable: LiveData<List<NewsItem>> get() = itemsLiveData

    private val selectedIdsLiveData = MutableLiveData<List<Long>>()
    val selectedIdsObservable: LiveData<List<Long>> get() = selectedIdsLiveData

    private val postedFeedEvent = SingleEventLiveData<PostedFeed>()
    val postedFeedObservable: LiveData<PostedFeed> get() = postedFeedEvent

    private val dialogEvent = SingleEventLiveData<EditState>()

    private val multiSelectLiveData = MutableLiveData<Boolean>()
    val multiSelectObservable: LiveData<Boolean> get() = multiSelectLiveData

    private val singleClickEvent = SingleEventLiveData<Unit>()
    val singleClickObservable: LiveData<Unit> get() = singleClickEvent

    private val multiSelectClickEvent = SingleEventLiveData<Unit>()
    val multiSelectClickObservable: LiveData<Unit> get() = multiSelectClickEvent

    private val editedFeedEvent = SingleEventLiveData<EditedFeed>()
    val editedFeedObservable: LiveData<EditedFeed> get() = editedFeedEvent

    val dialogObservable: LiveData<EditState> get() = dialogEvent

    var multiSelectEnabled = false
    /**
     * Counts selected feeds whose enable flag is true. It is raised or lowered as ids are toggled,
     * and reset to 0 by delete, requestFeed and clearSelection.
     */
    var selectedCount = 0
    /**
     * Baseline list for the change check. It is null until the first successful emission and again
     * after each updateMultiSelectState call.
     */
    private var items: List<NewsItem>? = null

    init {
        observeListItem.observe()
            .onEach {
                it.onSuccess { list ->
                    itemsLiveData.postValue(list)
                    // Only the first list after a reset is kept, so later emissions are compared
                    // against it rather than replacing it.
                    if (items == null)
                        items = list
                }
            }
            .launchIn(scope)

        // Starts the selection as an empty list, so the copy-and-add steps in multiSelect work on
        // a list and not on null.
        selectedIdsLiveData.setValue(arrayListOf())
        editFeedUseCase.resultFlow()
            .onEach {
                it.onSuccess { feed ->
                    editedFeedEvent.postValue(feed)
                }
            }
            .launchIn(scope)

        postFeedsUseCase.resultFlow()
            .onEach {
                it.onSuccess { feed ->
                    postedFeedEvent.postValue(feed)
                }
            }
            .launchIn(scope)

        updateFeedUseCase.resultFlow()
            .onEach {
                it.onSuccess { feed ->
                    dialogEvent.postValue(feed)
                }
            }
            .launchIn(scope)
    }

    // Compares name, url, enabled state and position of the feeds at each index
    private fun areFeedListsEqual(list1: List<NewsItem>?, list2: List<NewsItem>?): Boolean {
        // A null list and a non-null list give different sizes and are unequal. Two null lists
        // pass this check.
        if (list1?.size != list2?.size)
            return false

        list1?.indices?.forEach { position ->
            val feed1 = list1[position]
            val feed2 = list2?.get(position)
            // Feeds are compared field by field at the same index, so a reorder that swaps two
            // feeds counts as a difference.
            if (feed1.feedValue.name != feed2?.feedValue?.name ||
                feed1.feedValue.url!= feed2?.feedValue!!.url ||
                feed1.feedValue.enable != feed2?.feedValue!!.enable ||
                feed1.feedValue.position != feed2?.feedValue!!.position
            )
                return false
        } ?: return list1 == null
        return true
    }

    fun reloadFeeds() {
        scheduler.schedule(
            LoadFeedJobService.createRequest(0, -1L, false)
        )
    }

    /**
     * The position argument is used as a feed id, both for the selection and for the repository
     * lookup. Nothing happens unless multi-select is enabled.
     */
    fun multiSelect(position: Long): Job {
        return scope.launch {
            if (!multiSelectEnabled)
                return@launch

            val isSelected = selectedIdsLiveData.value?.contains(position)

            if (isSelected == null || !isSelected) {
                // A feed that is not found is still added to the selection but is not counted.
                val feed = feedRepository.getFeedById(position)
                if (feed != null) {
                    if (feed.enable)
                        selectedCount++
                }
                // The list is copied and then set again, so observers receive a new list instance.
                selectedIdsLiveData.value?.toMutableList()?.apply {
                    add(position)
                }.let {
                    selectedIdsLiveData.setValue(it)
                }
            } else {
                selectedIdsLiveData.value?.toMutableList()?.apply {
                    remove(position)
                }.let {
                    selectedIdsLiveData.setValue(it)
                }
                val feed = feedRepository.getFeedById(position)
                if (feed != null) {
                    if (feed.enable)
                        selectedCount--
                }
            }
            // For example, one selected id gives SHOW_EDIT_AND_DELETE, three ids give SHOW_DELETE,
            // and none gives CLEAR_FRAGMENT.
            if (selectedIdsLiveData.value?.isNotEmpty() == true) {
                selectedIdsLiveData.value?.let {
                    if (it.size == 1)
                        actionEvent.setValue(FeedAction.SHOW_EDIT_AND_DELETE)
                    else
                        actionEvent.setValue(FeedAction.SHOW_DELETE)
                }
            } else
                actionEvent.setValue(FeedAction.CLEAR_FRAGMENT)
        }
    }

    /**
     * The count only changes if this feed is already selected: +1 when it is enabled, -1 when it
     * is not. A null selection has a null size, which is not 1, so it shows SHOW_DELETE.
     */
    fun onFeedSelectionChanged(feed: Feed) {
        if (multiSelectEnabled) {
            if (selectedIdsLiveData.value?.contains(feed.id) == true) {
                selectedCount = if (feed.enable)
                    selectedCount + 1
                else
                    selectedCount - 1
            }

            selectedIdsLiveData.value?.size.let {
                if (it != 1)
                    actionEvent.setValue(FeedAction.SHOW_DELETE)
                else
                    actionEvent.setValue(FeedAction.SHOW_EDIT_AND_DELETE)
            }

        }
    }

    /**
     * In multi-select mode, the selection is cleared and the mode is turned off before the event
     * fires.
     */
    fun onFabClick() {
        if (multiSelectEnabled) {
            clearSelection()
            multiSelectClickEvent.setValue(Unit)
        } else
            singleClickEvent.setValue(Unit)
    }

    /**
     * The count is zeroed first, then the current ids are deleted for the given widgets. After
     * that the fragment is cleared and a reload is scheduled. The selected ids themselves are left
     * unchanged here.
     */
    fun onPositiveDeleteClick(widgetIds: List<Int>): Job {
        return scope.launch {
            selectedCount = 0
            selectedIdsLiveData.value?.let {
                deleteFeedsUseCase.deleteFeeds(it, widgetIds)
            }
            actionEvent.postValue(FeedAction.CLEAR_FRAGMENT)
            reloadFeeds()
        }
    }

    /**
     * The edited feed comes back later through the editFeedUseCase flow collected in init, as
     * editedFeedObservable.
     */
    fun requestFeed(feedTitle: String?, feedUrl: String, feedId: Long, isDyn: Boolean) {
        selectedCount = 0
        editFeedUseCase.createRequest(feedTitle, feedUrl, feedId, isDyn)
    }

    /**
     * Returns the post result directly. The postFeedsUseCase result flow also feeds
     * postedFeedObservable.
     */
    fun postFeeds(feeds: ArrayList<Feed>): ResultOrError<PostedFeed, List<Feed>> =
        postFeedsUseCase.post(feeds)

    /**
     * After the update, the dialog is dismissed and its state is set back to idle.
     */
    fun updateFeed(feed: Feed, widgetIds: List<Int>): Job {
        return scope.launch {
            updateFeedUseCase.update(feed, widgetIds)
            actionEvent.setValue(FeedAction.DIALOG_DISMISS)
            dialogEvent.setValue(EditState.EditStateIdle)
        }
    }

    /**
     * Saves the list in the order given, which persists the new order.
     */
    fun updatePositions(list: List<Identifiable>): Job {
        return scope.launch {
            readableElementsRepository.saveEntries(list)
        }
    }

    fun clearSelection() {
        selectedIdsLiveData.setValue(arrayListOf())
        selectedCount = 0
        multiSelectEnabled = false
    }

    // Emits whether the preference is on and the list differs from the first loaded one
    fun updateMultiSelectState() {
        // Example: with the preference on, a baseline of [A, B] and a current list of [B, A],
        // index 0 differs, so true is emitted. If the lists are identical, or the preference is
        // off, false is emitted.
        multiSelectLiveData.setValue(
            preferences.isLocationEnabled &&
                    !areFeedListsEqual(itemsObservable.value, items)
        )

        // Clearing the baseline makes the next successful emission the new reference list.
        items = null
    }

    companion object

}
