/*
 * Supplies the news detail screen opened from a bookmark with related items taken from that
 * bookmark's stored news, converted to feed items and ordered newest first; the rest comes from
 * AbstractNewsDetailFragmentViewModel.
 */
package app.bookmarks

import app.analytics.AnalyticsTracker
import app.analytics.AppConfiguration
import app.context.PrefsStore
import app.newsdetail.AbstractNewsDetailFragmentViewModel
import app.news.entity.toFeedItem
import app.repository.AppRepository
import app.repository.BookmarkRepository
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import news.model.NewsDetailModel
import tts.TtsPlayerManager

class NewsDetailFragmentFromBookmarksViewModel(
    news: NewsDetailModel,
    private val bookmarkId: Long,
    firebaseAnalytics: AnalyticsTracker,
    conf: AppConfiguration,
    ttsPlayerManager: TtsPlayerManager,
    prefs: PrefsStore,
    metaInfoRepository: AppRepository,
    private val bookmarkRepository: BookmarkRepository
) : AbstractNewsDetailFragmentViewModel(news, firebaseAnalytics, conf, ttsPlayerManager, prefs, metaInfoRepository) {

    override suspend fun loadRelatedItems(): List<FeedItem> {
        return bookmarkRepository.getBookmarkById(bookmarkId)
            .news
            .map { it.toFeedItem() }
            .sortedWith(FeedItemDateComparator())
    }

    // Newest items first
    private class FeedItemDateComparator : Comparator<FeedItem> {
        override fun compare(a: FeedItem, b: FeedItem): Int {
            // Passing b before a reverses the natural order of pubDate, so the later item yields a
            // negative result and sorts first.
            return compareValues(b.pubDate, a.pubDate)
        }
    }
}
