/*
 * getFeedItems and countItems block and take a feed id; the two bulk operations suspend.
 */
package app.repository

import com.solrilix.newsaggregatorwidget.data.model.FeedItem

interface FeedItemRepository {
    fun getFeedItems(feedId: Long): List<FeedItem>
    suspend fun markAllRead()
    suspend fun deleteOldItems()
    fun countItems(feedId: Long): Int
}
