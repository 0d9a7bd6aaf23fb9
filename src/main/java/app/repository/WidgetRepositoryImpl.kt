/*
 * Stores which feed each widget shows, as rows in the widget DAO. syncReadState creates the row on
 * first use, pointing at the first subscribed feed. The get and set methods read and write the
 * row's feed id, and markRead deletes the whole row.
 */
package app.repository

import app.feed.db.WidgetDao
import app.news.entity.FeedWidgetUpdate

class WidgetRepositoryImpl(
    private val widgetDao: WidgetDao,
    private val feedRepository: FeedRepository,
) : ReadProgressStore {
    override fun markRead(widgetId: Int) {
        widgetDao.deleteWidget(widgetId)
    }

    override fun getLastReadTime(widgetId: Int): Long {
        // A widget with no row, or a null feed id, gives -1.
        return widgetDao.getFeedId(widgetId) ?: -1
    }

    override suspend fun syncReadState(widgetId: Int) {
        if (widgetDao.hasWidget(widgetId)) {
            return
        }
        val feeds = feedRepository.getSubscribedFeeds()
        val firstFeed = feeds.firstOrNull()
        // With no subscribed feeds, the widget is stored with feed id -1.
        val feedId = firstFeed?.id ?: -1L

        // The first argument is 0, and the Long feed id is narrowed to Int for the entity.
        widgetDao.insert(FeedWidgetUpdate(0, widgetId, feedId.toInt(), true))
    }

    override fun setLastReadTime(widgetId: Int, time: Long) {
        widgetDao.updateFeedId(widgetId, time)
    }
}
