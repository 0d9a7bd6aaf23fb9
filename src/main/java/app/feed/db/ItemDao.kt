/*
 * Declares the reads and writes on news items: paged and plain lists joined with the feed name,
 * counts, per-link counter updates and trimming. These sit on top of the entity writes inherited
 * from EntityDao. ItemDaoImpl supplies each query.
 */
package app.feed.db

import androidx.paging.PagingSource
import app.feed.storage.FeedItemEntry
import app.feed.storage.ItemWithFeed
import app.news.entity.NewsItem
import kotlinx.coroutines.flow.Flow

/**
 * DAO for NewsItem rows. Suspending methods run on Room's executors; the plain List, Int and
 * NewsItem methods block the calling thread.
 */
abstract class ItemDao : EntityDao<NewsItem>() {
    abstract fun getPagedItemsByFeed(feedId: Long): PagingSource<Int, ItemWithFeed>

    /**
     * Keeps about maxItems of the newest rows, 1000 when the caller gives none; in ItemDaoImpl,
     * bookmarked rows survive past that limit.
     */
    abstract suspend fun trimItems(maxItems: Int = 1000)

    abstract suspend fun deleteAllItems()

    abstract fun getItemsByFeed(feedId: Long): List<ItemWithFeed>

    abstract fun getItemsCached(): List<ItemWithFeed>

    abstract fun getItemCount(): Int

    abstract fun getPagingSource(): PagingSource<Int, ItemWithFeed>

    abstract fun observeCount(url: String): Flow<Int>

    abstract fun getFirstItem(): NewsItem

    abstract suspend fun getRecordsByFeed(feedId: Long): List<FeedItemEntry>

    abstract suspend fun getAllItems(): List<FeedItemEntry>

    abstract suspend fun getItemsByIds(ids: List<String>): List<NewsItem>

    /**
     * Blocks the caller, and unlike insertAll it skips links that are already stored.
     */
    abstract fun insertItems(items: List<NewsItem>)

    abstract suspend fun updateRange(key: String, start: Int, end: Int)

    abstract suspend fun getCountFor(key: String): Int

    abstract suspend fun updateFlag(key: String, flag: Int)

    abstract fun countByFeed(feedId: Long): Int
}
