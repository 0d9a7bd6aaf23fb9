/*
 * Loads the news items of one bookmark into the inherited feeds value, then adds likes, dislikes
 * and views from stored meta info. The work starts in init on the inherited scope, so it begins as
 * soon as the view model is built. When isDarkMode() returns false, it looks up meta info by the
 * items' links. An empty result pushes back the next sync and doubles the cache time; otherwise
 * the merged list replaces feeds and the cache time resets.
 */
package bookmarks

import app.analytics.AnalyticsTracker
import app.usecase.AsyncUseCase
import app.repository.AppRepository
import app.repository.MainListFeedsRepository
import app.repository.SettingsStore
import app.repository.WidgetController
import app.usecase.meta.RemoveDislikeUseCase
import app.usecase.meta.RemoveLikeUseCase
import app.usecase.meta.SetDislikeUseCase
import app.usecase.meta.SetLikeUseCase
import kotlinx.coroutines.launch
import news.model.NewsDetailModel
import newsdetail.AbstractNewsDetailsViewPagerViewModel
import java.util.Date

class BookmarkViewPagerViewModel(
      private val bookmarkId: Long,
      link: String,
      private val preferencesRepository: SettingsStore,
      private val newsBookmarkUseCase: AsyncUseCase<List<NewsDetailModel>, Long>, mainListFeedsRepository: MainListFeedsRepository,
      firebaseAnalytics: AnalyticsTracker, metaInfoRepository: AppRepository,
      authorizationRepository: WidgetController, setLikeUseCase: SetLikeUseCase,
      setDislikeUseCase: SetDislikeUseCase, removeDislikeUseCase: RemoveDislikeUseCase,
      removeLikeUseCase: RemoveLikeUseCase) : AbstractNewsDetailsViewPagerViewModel(link,metaInfoRepository,firebaseAnalytics, mainListFeedsRepository, authorizationRepository, setLikeUseCase, setDislikeUseCase, removeDislikeUseCase, removeLikeUseCase) {
    init {

        scope.launch {
            // A failed use case result ends the coroutine with no error shown, leaving feeds
            // unchanged.
            val newsList = newsBookmarkUseCase.execute(bookmarkId).getOrElse {
                return@launch
            }

            // The plain list is published first, so the items show even if the meta lookup below
            // returns early.
            feeds.value = newsList


            if(!preferencesRepository.isDarkMode()){
                val linkList = newsList.map { it.link }
                val metaInfoList = metaInfoRepository.getItemsByTags(linkList)
                if(metaInfoList.isEmpty()){
                    // No meta info yet: push the next sync back and double the cache time
                    val cacheTime = preferencesRepository.getCacheTime()
                    // With a stored cache time of 60000, the next sync becomes now + 60000 and the
                    // cache time 120000.
                    preferencesRepository.setLastSync(Date().time + cacheTime)
                    preferencesRepository.setCacheTime(cacheTime * 2)
                    return@launch
                }
                val newNewsList = mutableListOf<String>()
                // Each item keeps its position, and an item matches meta info whose url equals its
                // link, taking the first such entry. Links with no entry are collected for
                // addTags.
                val modifiedList =  newsList.map {

                    val item = metaInfoList.find { info ->
                        info.url == it.link
                    }

                    if(item == null){
                        newNewsList.add(it.link)
                        it
                    }else{
                        it.copy(
                            likes = item.likes,
                            dislikes = item.dislikes,
                            views = item.views
                        )
                    }
                }

                feeds.value = modifiedList

                metaInfoRepository.saveItems(metaInfoList)
                metaInfoRepository.addTags(newNewsList)
                // 60*1000 is one minute in milliseconds, which undoes any doubling from earlier
                // empty lookups.
                preferencesRepository.setCacheTime(60*1000)
            }
        }
    }
}
