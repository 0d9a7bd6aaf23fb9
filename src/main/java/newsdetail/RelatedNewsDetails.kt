/*
 * View model for news details whose list of items comes from a single feed. Everything else is
 * inherited from AbstractNewsDetailFragmentViewModel, which receives the shared constructor
 * dependencies unchanged.
 */
package newsdetail

import app.analytics.AnalyticsTracker
import app.analytics.AppConfiguration
import app.context.PrefsStore
import app.newsdetail.AbstractNewsDetailFragmentViewModel
import app.repository.AppRepository
import app.repository.MainListFeedsRepository
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import news.model.NewsDetailModel
import tts.TtsPlayerManager

class RelatedNewsDetails(
    news: NewsDetailModel,
    private val feedId: Long,
    firebaseAnalytics: AnalyticsTracker,
    conf: AppConfiguration,
    ttsPlayerManager: TtsPlayerManager,
    prefs: PrefsStore,
    private val mainListFeedsRepository: MainListFeedsRepository,
    metaInfoRepository: AppRepository
) : AbstractNewsDetailFragmentViewModel(news, firebaseAnalytics, conf, ttsPlayerManager, prefs, metaInfoRepository) {

    override suspend fun loadRelatedItems(): List<FeedItem>{
        // Loads the items for the feedId given at construction, which decides what the pager can
        // page through.
        return mainListFeedsRepository.getItemsFeedById(feedId)
    }

}
