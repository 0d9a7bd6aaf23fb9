/*
 * Picks a per-feed DAO query or an all-items DAO query by feed id, with -1 meaning every feed, and
 * maps the rows to feed items.
 */
package app.repository

import app.feed.db.ItemDao
import app.mapper.toFeedItem

class FeedItemRepositoryImpl(private val feedItemDao: ItemDao) : FeedItemRepository {

    /**
     * Any id other than -1, including 0, queries that single feed.
     */
    override fun getFeedItems(currentFeedId: Long) =
        if (currentFeedId != -1L){
            feedItemDao.getItemsByFeed(currentFeedId)
        }else {
            feedItemDao.getItemsCached()
        }.map { it.toFeedItem() }

    override fun countItems(currentFeedId: Long) =
        if (currentFeedId != -1L){
            feedItemDao.countByFeed(currentFeedId)
        }else {
            feedItemDao.getItemCount()
        }

    override suspend fun markAllRead() {
        feedItemDao.trimItems()
    }


    override suspend fun deleteOldItems() {
        feedItemDao.deleteAllItems()
    }


}
