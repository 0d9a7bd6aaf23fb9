/*
 * Feeds are looked up by Long id, URL or category id. Every member suspends except two:
 * getFeedUrlsByTag blocks, and observeCategories streams FeedEntity lists.
 */
package app.repository

import app.news.entity.FeedEntity
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.flow.Flow

/**
 * The subscribed feeds. Feed id -1 stands for the aggregated feed of all sources.
 */
interface FeedRepository {
    suspend fun getAllFeeds(): List<Feed>
    /**
     * The return is nullable, so callers handle the case where no feed is found.
     */
    suspend fun getFeedById(id: Long): Feed?
    suspend fun getFeedsByCategory(categoryId: Long): List<Feed>
    suspend fun addFeed(feed: Feed)
    suspend fun updateFeed(feed: Feed)
    suspend fun deleteFeedById(id: Long)
    suspend fun deleteFeedByUrl(url: String)
    suspend fun deleteAllFeeds()
    /**
     * The elements of the returned list are nullable, so callers check each one.
     */
    suspend fun getFeedsByUrls(urls: List<String>): List<Feed?>
    suspend fun saveFeed(feed: Feed)
    suspend fun removeFeeds(feeds: List<Feed>)
    suspend fun updateFeeds(feeds: List<Feed>)
    suspend fun isFeedSubscribed(url: String): Boolean
    fun getFeedUrlsByTag(tag: String): List<String>
    suspend fun countFeeds(): Int
    suspend fun getUnreadFeeds(categoryId: Long): List<Feed>
    suspend fun isFeedPinned(id: Long): Boolean
    fun observeCategories(): Flow<List<FeedEntity>>
    suspend fun getSubscribedFeeds(): List<Feed>
    suspend fun syncFeeds()
    /**
     * limit defaults to 100. This is the only member here that reports failure as a Result.
     */
    suspend fun loadFeeds(url: String, limit: Int = 100): Result<List<Feed>>
}
