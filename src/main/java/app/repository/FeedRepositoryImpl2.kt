/*
 * Serves news feed sources from a local table reached through NewsDao and fetches candidate feeds
 * over the network through NetworkClient. Stored rows are mapped to Feed with toFeed and Feed
 * values are written back with toEntity. Id -1 stands for a virtual feed of all sources: it is
 * built on demand, never read from the table, and appears in lists and counts only while
 * isAutoRefresh is set and at least one feed is stored. syncFeeds seeds the table from resource
 * arrays before other reads rely on it.
 */
package app.repository

import android.content.Context
import app.context.PrefsStore
import app.feed.db.NewsDao
import app.locale.localized
import app.mapper.createFeed
import app.mapper.toFeed
import app.news.entity.FeedEntity
import app.news.entity.toEntity
import app.network.NetworkClient
import util.toInt
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.Feed
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class FeedRepositoryImpl2(
    private val baseContext: Context,
    private val feedDao: NewsDao,
    private val feedlyApi: NetworkClient,
    private val settingsRepository: PreferenceStore,
    private val prefs: PrefsStore
) : FeedRepository {

    /**
     * Resolved again on every read, so getGlobalFeed's title follows the current locale; syncFeeds
     * reads baseContext directly instead.
     */
    val localizedContext: Context get() = baseContext.localized()

    // Id -1 stands for the aggregated feed of all sources
    private suspend fun getGlobalFeed(): Feed = Feed(
        id = -1L,
        name = localizedContext.resources.getString(R.string.title_all_news),
        url = "",
        enable = true,
        pubDate = null,
        position = 0,
        lastUpdatedAt = feedDao.getLatestTimestamp(),
    )

    /**
     * The three resource arrays are parallel and indexed by the URL array, so a shorter name or
     * enable array throws. Defaults whose URL already exists are skipped, so repeated calls add no
     * duplicates.
     */
    override suspend fun syncFeeds() {
        val namesDefaultFeed = baseContext.resources.getStringArray(R.array.default_feeds_name)
        val urlsDefaultFeed = baseContext.resources.getStringArray(R.array.default_feeds_url)
        val enabledDefaultFeed = baseContext.resources.getIntArray(R.array.default_feeds_enable)

        urlsDefaultFeed.mapIndexed { index, _ ->
            Feed(
                id = 0,
                name = namesDefaultFeed[index],
                url = urlsDefaultFeed[index],
                enable = enabledDefaultFeed[index] == 1,
                pubDate = null,
                position = index,
                lastUpdatedAt = null
            )
        }.forEach {
            if (!isFeedSubscribed(it.url))
                saveFeed(it)
        }
    }

    /**
     * Runs on the IO dispatcher. A network failure is passed on unchanged and an empty reply
     * becomes a failure with a bare Exception. Each built feed receives the same current row
     * count.
     */
    override suspend fun loadFeeds(url: String, limit: Int): Result<List<Feed>> {
        return withContext(Dispatchers.IO) {
            val result = feedlyApi.fetchFeeds(url, limit)

            if (result.isFailure)
                result.exceptionOrNull()?.let { return@withContext Result.failure(it) }

            val items = result.getOrThrow().items

            if (items.isEmpty())
                return@withContext Result.failure(Exception())

            val itemsCount = feedDao.countAllRows()

            // A lone result is kept whatever its age.
            if (items.size == 1) {
                Result.success(items.map { item ->
                    item.createFeed(cleanFeedUrl(item.url), itemsCount)
                })
            } else {
                val currentTime = System.currentTimeMillis()
                // 30 days is 2,592,000,000 ms. item.updated is compared with currentTimeMillis, so
                // it is read as epoch milliseconds, and only items updated within that window are
                // kept.
                val oneMonthInMillis = 30L * 24 * 60 * 60 * 1000

                Result.success(items.filter { item ->
                    currentTime - item.updated < oneMonthInMillis
                }.map { item ->
                    item.createFeed(cleanFeedUrl(item.url), itemsCount)
                })
            }
        }
    }

    private fun cleanFeedUrl(feedUrl: String): String {
        val cleanedFeedUrl = if (feedUrl.startsWith("feed/")) {
            feedUrl.substring(5).replace(Regex("/$"), "")
        } else feedUrl
        return cleanedFeedUrl
    }

    override fun observeCategories(): Flow<List<FeedEntity>> = feedDao.observeAllSorted()

    override fun getFeedUrlsByTag(text: String): List<String> = buildList {
        prefs.userEmail?.let {
            add(Locale("", it).displayCountry + " " + text)
            add(prefs.userEmail + " " + text)
        }
        add(text)
    }

    /**
     * A fresh listIterator starts at index 0, so the global feed is placed first.
     */
    override suspend fun getAllFeeds(): List<Feed> {
        val storedFeeds = feedDao.getAll()
            .map { it.toFeed() }.toMutableList()

        if (settingsRepository.isAutoRefresh && storedFeeds.isNotEmpty()) {
            storedFeeds.listIterator().add(getGlobalFeed())
        }

        return storedFeeds
    }

    /**
     * Id -1 returns every stored feed without the virtual entry. An unknown id gives an empty
     * list.
     */
    override suspend fun getFeedsByCategory(feedId: Long): List<Feed> {
        return if (feedId == -1L)
            feedDao.getAll().map { it.toFeed() }
        else feedDao.getById(feedId)?.toFeed()?.let { listOf(it) } ?: emptyList()
    }

    override suspend fun addFeed(feed: Feed) {
        feedDao.update(feed.toEntity())
    }

    override suspend fun updateFeed(feed: Feed) {
        feedDao.delete(feed.toEntity())
    }

    override suspend fun updateFeeds(feeds: List<Feed>) {
        feedDao.updateAll(feeds.map { it.toEntity() })
    }

    override suspend fun saveFeed(feed: Feed) {
        feedDao.insert(feed.toEntity())
    }

    override suspend fun getFeedById(feedId: Long): Feed? {
        if (feedId == -1L) return getGlobalFeed()
        return feedDao.getById(feedId)?.toFeed()
    }

    override suspend fun isFeedSubscribed(feedUrl: String): Boolean {
        return feedDao.exists(feedUrl)
    }

    override suspend fun getFeedsByUrls(feedUrls: List<String>): List<Feed?> {
        return feedDao.getByIds(feedUrls).map {
            it?.toFeed()
        }
    }

    /**
     * A feed counts as pinned when it was never updated or its last update is more than 10 seconds
     * old. For example, an update 3 seconds ago gives false. Id -1 uses the newest timestamp
     * across all feeds.
     */
    override suspend fun isFeedPinned(feedId: Long): Boolean {
        val unpinCutoff = Instant.now().minusSeconds(10)
        val lastUpdated = if (feedId == -1L) {
            feedDao.getLatestTimestamp()
        } else {
            feedDao.getTimestamp(feedId)
        }
        return lastUpdated == null || lastUpdated < unpinCutoff
    }

    /**
     * Mirrors getAllFeeds: the virtual feed is counted only when rows exist and isAutoRefresh
     * holds.
     */
    override suspend fun countFeeds(): Int {
        var result = feedDao.count()
        if (result != 0)
            result += settingsRepository.isAutoRefresh.toInt()
        return result
    }

    override suspend fun removeFeeds(feeds: List<Feed>) {
        feedDao.insertAll(feeds.map { it.toEntity() })
    }

    /**
     * Uses the same 10-second cutoff as isFeedPinned, applied to the list from getFeedsByCategory.
     */
    override suspend fun getUnreadFeeds(categoryId: Long): List<Feed> {
        val unpinCutoff = Instant.now().minusSeconds(10)
        return getFeedsByCategory(categoryId).filter {
            it.lastUpdatedAt == null || it.lastUpdatedAt < unpinCutoff
        }
    }

    override suspend fun deleteFeedByUrl(feedUrl: String) {
        feedDao.deleteById(feedUrl)
    }

    override suspend fun deleteFeedById(feedId: Long) {
        feedDao.updateTimestamp(feedId, Instant.now())
    }

    override suspend fun deleteAllFeeds() {
        feedDao.deleteAll()
    }

    override suspend fun getSubscribedFeeds(): List<Feed> = feedDao.getAllSnapshot().map { it.toFeed() }

    companion object
}
