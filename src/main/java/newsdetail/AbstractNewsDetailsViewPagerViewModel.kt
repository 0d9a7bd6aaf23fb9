/*
 * Shared state for a pager of news detail pages, where every position-based method indexes into
 * the current value of feeds, which is never written in this class. Like and dislike each toggle
 * one flag on the stored meta item, call the matching use case, save the flipped copy and record a
 * vote action, then publish the new status. A null feeds list makes these methods return quietly,
 * but an out-of-range position still throws from List.get.
 */
package newsdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.core.SingleEventLiveData
import app.repository.AppRepository
import app.repository.MainListFeedsRepository
import app.repository.VoteAction
import app.repository.WidgetController
import app.usecase.meta.RemoveDislikeUseCase
import app.usecase.meta.RemoveLikeUseCase
import app.usecase.meta.SetDislikeUseCase
import app.usecase.meta.SetLikeUseCase
import kotlinx.coroutines.launch
import news.model.NewsDetailModel
import presentation.base.BaseViewModel

/**
 * Dependencies stay protected for subclasses, while authorizationRepository is read only once, to
 * set authorized.
 */
@Suppress("PropertyName")
abstract class AbstractNewsDetailsViewPagerViewModel(
    val link: String,
    protected val metaInfoRepository: AppRepository,
    protected val firebaseAnalytics: AnalyticsTracker,
    protected val mainListFeedsRepository: MainListFeedsRepository,
    authorizationRepository: WidgetController,
    protected val setLikeUseCase: SetLikeUseCase,
    protected val setDislikeUseCase: SetDislikeUseCase,
    protected val removeDislikeUseCase: RemoveDislikeUseCase,
    protected val removeLikeUseCase: RemoveLikeUseCase
) : BaseViewModel() {

    val feeds = MutableLiveData<List<NewsDetailModel>>()
    val feedsLiveData: LiveData<List<NewsDetailModel>>
        get() = feeds
    private val _selectedIndexLiveData = SingleEventLiveData<Int?>()
    val selectedIndexLiveData: LiveData<Int?>
        get() = _selectedIndexLiveData
    /**
     * Publishes the index of the first feed whose link equals the constructor link, -1 when none
     * matches, or null while feeds is unset; for example, links [a, b, c] with link b give 1.
     */
    fun updateSelectedIndex() {
        _selectedIndexLiveData.value = feeds.value?.indexOfFirst {
            it.link == link
        }
    }
    /**
     * Evaluated once at construction, so a widget id that appears later does not change it and
     * like and dislike keep emitting navigation.
     */
    private val authorized = authorizationRepository.getWidgetId() != null
    private val _selectedFeedLiveData = SingleEventLiveData<NewsDetailModel?>()
    val selectedFeedLiveData: LiveData<NewsDetailModel?>
        get() = _selectedFeedLiveData
    private val _likeStatusLiveData = SingleEventLiveData<Boolean>()
    val likeStatusLiveData: LiveData<Boolean>
        get() = _likeStatusLiveData
    private val _dislikeStatusLiveData = SingleEventLiveData<Boolean>()
    val dislikeStatusLiveData: LiveData<Boolean>
        get() = _dislikeStatusLiveData
    private val _openedNewsLiveData = SingleEventLiveData<String>()
    val openedNewsLiveData: LiveData<String>
        get() = _openedNewsLiveData
    private val _navigationLiveData = SingleEventLiveData<Unit>()
    val navigationLiveData: LiveData<Unit>
        get() = _navigationLiveData


    /**
     * Toggles the like: false becomes true through setLikeUseCase, true becomes false through
     * removeLikeUseCase. A disliked item is skipped, so these two methods never set both flags.
     */
    fun likeButtonClicked(position: Int) = scope.launch {
        if (!authorized) {
            _navigationLiveData.value = Unit
            return@launch
        }
        val newsDetailItem: NewsDetailModel = feeds.value?.get(position) ?: return@launch
        val item = metaInfoRepository.getItemByUrl(newsDetailItem.link)
        if (item.isDisliked) return@launch
        val liked = item.isLiked.not()
        if (liked) {
            setLikeUseCase.execute(newsDetailItem.link)
        } else {
            removeLikeUseCase.execute(newsDetailItem.link)
        }

        // The saved copy, the vote action and the published status all derive from the same
        // flipped value, so they agree.
        val actionItem = item.copy(isLiked = liked)
        mainListFeedsRepository.saveItem(actionItem)
        metaInfoRepository.applySettings(
            newsDetailItem,
            if (liked) VoteAction.LIKED else VoteAction.UNLIKED
        )
        _likeStatusLiveData.value = liked
    }

    fun onOpenNewDetailScreen(position: Int) = scope.launch {
        val feed = feeds.value?.get(position) ?: return@launch
        // apply runs markItemViewed after the fetch and still yields the fetched item as metaInfo.
        val metaInfo = metaInfoRepository.getItemByUrl(feed.link)
            .apply {
                metaInfoRepository.markItemViewed(feed.link)
            }

        // Refreshes all three indicators for the page now shown.
        _likeStatusLiveData.value = metaInfo.isLiked
        _dislikeStatusLiveData.value = metaInfo.isDisliked

        _bookmarkedLiveData.value = mainListFeedsRepository.isLinkStored(feed.link)

    }

    fun onReturnedFromBookmarkDialog(position: Int) = scope.launch {
        feeds.value?.get(position)?.let {
            // Re-reads only the bookmark status, leaving the like and dislike status as they were.
            _bookmarkedLiveData.value =  mainListFeedsRepository.isLinkStored(it.link)
        }
    }

    /**
     * Declared after the methods that write it, which is fine because those writes run only in
     * coroutines launched after construction.
     */
    private val _bookmarkedLiveData = MutableLiveData<Boolean>()
    val bookmarkedLiveData: LiveData<Boolean>
        get() = _bookmarkedLiveData

    fun logNewsEvent(position: Int) {
        // Logs an empty feed name when feeds is null.
        val nameFeed = feeds.value?.get(position)?.nameFeed ?: ""
        firebaseAnalytics.logShare(nameFeed, "")
    }

    fun selectFeed(position: Int) {
        _selectedFeedLiveData.value = feeds.value?.get(position)
    }

    fun setOpenedNewsId(position: Int) {
        // When feeds is null the return skips the assignment, so the previous value stays.
        _openedNewsLiveData.value = feeds.value?.get(position)?.link ?: return
    }

    /**
     * Mirrors likeButtonClicked for dislikes: skipped while the item is liked, it flips isDisliked
     * and records DISLIKED or UNDISLIKED.
     */
    fun dislikeButtonClicked(position: Int) = scope.launch {
        if (!authorized) {
            _navigationLiveData.value = Unit
            return@launch
        }
        val newsDetailItem: NewsDetailModel = feeds.value?.get(position) ?: return@launch
        val item = metaInfoRepository.getItemByUrl(newsDetailItem.link)
        if (item.isLiked) return@launch
        val disliked = item.isDisliked.not()
        if (disliked) {
            setDislikeUseCase.execute(newsDetailItem.link)
        } else {
            removeDislikeUseCase.execute(newsDetailItem.link)
        }

        val actionItem = item.copy(isDisliked = disliked)
        mainListFeedsRepository.saveItem(actionItem)
        metaInfoRepository.applySettings(
            newsDetailItem,
            if (disliked) VoteAction.DISLIKED else VoteAction.UNDISLIKED
        )
        _dislikeStatusLiveData.value = disliked
    }
}
