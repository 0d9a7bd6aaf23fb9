/*
 * Loads the items of one feed, or of all enabled feeds when showAll is set, into the inherited
 * feeds value as soon as the view model is built, then overlays cached like, dislike and view
 * counts. Links with no cache entry are handed on as tags, and the cache wait is either reset or
 * doubled, depending on whether any cache entry was found.
 */
package rd

import androidx.lifecycle.LiveData
import app.usecase.meta.RemoveDislikeUseCase
import app.usecase.meta.RemoveLikeUseCase
import app.usecase.meta.SetDislikeUseCase
import app.usecase.meta.SetLikeUseCase
import kotlinx.coroutines.launch
import app.core.SingleEventLiveData
import app.analytics.AnalyticsTracker
import app.repository.AppRepository
import app.repository.MainListFeedsRepository
import app.repository.SettingsStore
import app.repository.WidgetController
import java.util.Date
import newsdetail.AbstractNewsDetailsViewPagerViewModel

class NewsDetailsViewPagerFragmentViewModel(
    private val feedId: Long,
    link: String,
    private val showAll: Boolean,
    private val preferencesRepository: SettingsStore,
    mainListFeedsRepository: MainListFeedsRepository,
    firebaseAnalytics: AnalyticsTracker,
    metaInfoRepository: AppRepository,
    authorizationRepository: WidgetController,
    setLikeUseCase: SetLikeUseCase,
    setDislikeUseCase: SetDislikeUseCase,
    removeDislikeUseCase: RemoveDislikeUseCase,
    removeLikeUseCase: RemoveLikeUseCase
) : AbstractNewsDetailsViewPagerViewModel(
    link,
    metaInfoRepository,
    firebaseAnalytics,
    mainListFeedsRepository,
    authorizationRepository,
    setLikeUseCase,
    setDislikeUseCase,
    removeDislikeUseCase,
    removeLikeUseCase
) {

    /**
     * Carries no data; its single emission only tells an observer that loading has started.
     */
    private val detailsResult = SingleEventLiveData<Unit>()
    val detailsLiveData: LiveData<Unit>
        get() = detailsResult

    init {
        scope.launch {
            detailsResult.value = Unit

            val details = if (showAll) {
                mainListFeedsRepository.getAllEnabledFeedItemWithUserRates()
            } else {
                mainListFeedsRepository.getItemsFeedByIdWithUserRates(feedId)
            }
            feeds.value = details

            // With dark mode set, the list keeps its loaded counts and the sync timings stay
            // untouched.
            if (preferencesRepository.isDarkMode) return@launch

            val links = details.map { it.link }
            val cacheData = metaInfoRepository.getItemsByTags(links)
            if (cacheData.isNotEmpty()) {
                val needSync = mutableListOf<String>()
                // Counts come from the first cache entry whose url equals the item's link;
                // unmatched items stay as loaded and their links go to needSync.
                val result = details.map { n ->
                    cacheData.find { it.url == n.link }?.let {
                        n.copy(likes = it.likes, dislikes = it.dislikes, views = it.views)
                    } ?: run {
                        needSync.add(n.link)
                        n
                    }
                }
                feeds.value = result
                metaInfoRepository.addTags(needSync)
                metaInfoRepository.saveItems(cacheData)
                // Any cache hit resets the wait to one minute (60,000 ms), undoing earlier
                // doubling.
                preferencesRepository.setCacheTime(1000 * 60L)

            } else {
                // nothing cached yet: schedule the next attempt and double the wait
                val delta = preferencesRepository.getCacheTime()
                // With a wait of 60,000 ms, the next sync is set one minute from now and the
                // stored wait becomes 120,000 ms.
                preferencesRepository.setLastSync(delta + Date().time)
                preferencesRepository.setCacheTime(delta * 2)
            }
        }
    }
}
