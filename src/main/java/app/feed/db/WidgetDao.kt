/*
 * Reads and writes widget rows by appWidgetId; unlike the inherited writes, these declared methods
 * do not suspend.
 */
package app.feed.db

import app.news.entity.FeedWidgetUpdate

abstract class WidgetDao : EntityDao<FeedWidgetUpdate>() {
    abstract fun deleteWidget(appWidgetId: Int)

    abstract fun getFeedId(appWidgetId: Int): Long?

    abstract fun hasWidget(appWidgetId: Int): Boolean

    abstract fun updateFeedId(appWidgetId: Int, id: Long)
}
