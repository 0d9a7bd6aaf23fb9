/*
 * Reads stored feed items from the local database, fetches RSS feeds over the network and stores
 * the results together with counts from the server. A feed id of -1 selects every enabled feed in
 * the id-based readers and the pager. Fetching goes through loadItemAsync into saveItemsAsync,
 * which inserts items, stamps the feed's timestamp and then asks metaInfoRepository for counts
 * keyed by item link. Registered observers are told of changes only when notifyObservers is
 * called.
 */
package app.repository

import app.mapper.UserRate
import app.mapper.toUserRateRecord
import androidx.paging.PagingSource
import app.api.RssApi
import app.core.safeAwait
import app.feed.storage.FeedItemMapper
import app.feed.storage.FeedObserver
import app.feed.storage.FeedRepository
import app.feed.storage.ItemWithFeed
import app.feed.storage.TruthPagingSource
import app.feed.db.ItemDao
import app.mapper.toFeed
import app.mapper.toFeedItem
import app.news.entity.NewsItem
import com.solrilix.newsaggregatorwidget.data.rss.RssItem
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import com.solrilix.newsaggregatorwidget.data.model.Feed
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import news.model.NewsDetailModel
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList

class MainListFeedsRepository(
    private val rssApi: RssApi,
    private val database: AppDatabase,
    private val metaInfoRepository: AppRepository,
    private val itemDao: ItemDao
) : FeedRepository {

    /**
     * A copy-on-write list lets observers be added or removed while notifyObservers is iterating,
     * because forEach walks a snapshot.
     */
    private val observers = CopyOnWriteArrayList<FeedObserver>()

    override fun addObserver(observer: FeedObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: FeedObserver) {
        observers.remove(observer)
    }

    fun notifyObservers() {
        observers.forEach { it.onChanged() }
    }


    suspend fun getAllEnabledFeedItem(): List<FeedItem> {
        return withContext(Dispatchers.IO) {
            database.readStateDao.getItemsCached().map { it.toFeedItem() }
        }
    }

    suspend fun getAllEnabledFeedItemWithUserRates(): List<NewsDetailModel> {
        return database.readStateDao.getAllItems()
            .map { FeedItemMapper.toNewsDetailModel(it) }
    }

    suspend fun getEnabledFeeds(): List<Feed> {
        return database.articleDao.getAll().map { it.toFeed() }
    }

    fun getEnabledFeedsFlow(): Flow<List<Feed>> =
        database.articleDao.observeAll().map { feeds -> feeds.map { it.toFeed() } }

    // A feed id of -1 selects the items of all enabled feeds
    suspend fun getItemsFeedById(feedId: Long): List<FeedItem> {
        return withContext(Dispatchers.IO) {
            if (feedId != -1L) {
                database.readStateDao.getItemsByFeed(feedId).map { it.toFeedItem() }
            } else {
                // Nested withContext on the same IO dispatcher adds no further thread switch.
                getAllEnabledFeedItem()
            }
        }
    }

    suspend fun getItemsFeedByIdWithUserRates(feedId: Long): List<NewsDetailModel> {
        return if (feedId != -1L) {
            database.readStateDao.getRecordsByFeed(feedId)
                .map { FeedItemMapper.toNewsDetailModel(it) }
        } else {
            getAllEnabledFeedItemWithUserRates()
        }
    }

    suspend fun getLastItem(): NewsItem {
        return withContext(Dispatchers.IO) {
            database.readStateDao.getFirstItem()
        }
    }

    /**
     * Both branches wrap the DAO's paging source in TruthPagingSource and hand it this repository.
     */
    fun getItemsPager(feedId: Long): PagingSource<Int, ItemWithFeed> {
        return if (feedId != -1L) {
            TruthPagingSource(this, itemDao.getPagedItemsByFeed(feedId))
        } else {
            TruthPagingSource(this, itemDao.getPagingSource())
        }
    }

    suspend fun isLinkStored(link: String): Boolean {
        return database.feedDao.isLinkBookmarked(link)
    }

    suspend fun loadItemAsync(
        feedId: Long,
        linkFeed: String
    ) = withContext(Dispatchers.IO) {

        // A null response, body or item list skips saving, so the database is left untouched for
        // this feed.
        val response = rssApi.fetchFeed(linkFeed).safeAwait()

        response?.body()?.items?.let {
            saveItemsAsync(it, feedId)
        }
    }

    suspend fun loadItemAsync() {
        withContext(Dispatchers.IO) {
            val enabledFeeds = getEnabledFeeds()
            // Every enabled feed is fetched concurrently and awaited together. Each item list is
            // paired with its feed, so saving can use the right feed id. Saving runs one feed at a
            // time after all fetches finish.
            val itemsAndFeeds = awaitAll(*enabledFeeds.map { feed ->
                async {
                    val response = rssApi.fetchFeed(feed.url).safeAwait()
                    response?.body()?.items to feed
                }
            }.toTypedArray())
            itemsAndFeeds.forEach { (itemsRss, feed) ->
                itemsRss?.let {
                    saveItemsAsync(it, feed.id)
                }
            }
        }
    }

    private suspend fun saveItemsAsync(itemsRss: ArrayList<RssItem>, feedId: Long) {
            withContext(Dispatchers.IO) {
                val newsItems = itemsRss.map { NewsItem(it, feedId) }
                // An empty list skips the insert and the timestamp update, but fetchTagItems is
                // still called with no links.
                if (newsItems.isNotEmpty()) {
                    database.readStateDao.insertItems(newsItems)
                    database.articleDao.updateTimestamp(feedId,Instant.now())
                }

                val itemsGuid = newsItems.map { it.link }
                // If the server call fails, the stack trace is printed and the block returns
                // early. Items already inserted keep whatever counts they had.
                val serverResult = metaInfoRepository.fetchTagItems(itemsGuid).getOrElse {
                    it.printStackTrace()
                    return@withContext
                }

                serverResult.forEach {
                    val originalSettings = database.settingsDao.getByUrl(it.url)
                    // Reloads all category URLs for every server result and counts how many equal
                    // this URL.
                    val categoryCount = database.categoryDao.getAllUrls().count { link -> link == it.url }
                    // Each local flag shifts the server count by one. For example, 4 server
                    // dislikes become 5 with dislikeSet true and 3 with false. They stay 4 when no
                    // settings row exists or the flag is null.
                    val dislikeBonus = when (originalSettings?.dislikeSet) {
                        true -> 1
                        false -> -1
                        else -> 0
                    }
                    val likeBonus = when (originalSettings?.likeSet) {
                        true -> 1
                        false -> -1
                        else -> 0
                    }

                    database.readStateDao.updateRange(
                        it.url,
                        it.likes + likeBonus,
                        it.dislikes + dislikeBonus
                    )
                    // The stored view count is the server's views plus the category matches, so 10
                    // views with the URL listed twice gives 12.
                    database.readStateDao.updateFlag(it.url, it.views + categoryCount)
                }
            }
    }

    // Stores the like/dislike flags of one link after a vote on the detail screen.
    suspend fun saveItem(rate: UserRate) {
        // The vote is written through widgetDao after mapping the rate to its record form.
        database.widgetDao.insertRate(rate.toUserRateRecord())
    }
}
