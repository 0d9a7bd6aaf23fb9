package app.news.entity

/**
 * One row of the Widgets table: which feed a home-screen widget shows. An id of 0 lets the
 * database assign a new one.
 */
class FeedWidgetUpdate(
    val id: Long,
    val appWidgetId: Int,
    val currentFeedId: Int,
    val isFeedId: Boolean,
)
