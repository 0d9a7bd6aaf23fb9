/*
 * Bridges the local Room tables and the remote MetaInfoService for per-url view and rating data. A
 * local vote takes two paths: the record* methods store a RatingSnapshot through rateLocalNewsDao,
 * while applySettings adjusts the counters kept in itemDao. importItems, addTags and refreshItems
 * push local data to the service, and fetchAllItems and fetchTagItems pull it back and map the
 * entities on the IO dispatcher. Remote calls return the service's Result, so a failure reaches
 * callers unchanged. resetAll only schedules SyncMetaJobService and does no data work itself.
 */
package app.repository

import android.content.Context
import androidx.room.withTransaction
import app.core.scheduleJob
import app.feed.db.ItemDao
import app.feed.db.RateLocalNewsDao
import app.feed.db.SourceDao
import app.feed.db.UserRateDao
import app.feed.model.LocalActivityModel
import app.mapper.LocalUserRate
import app.mapper.MetaInfo
import app.mapper.UserRate
import app.mapper.toLocalUserRate
import app.mapper.toMetaInfo
import app.mapper.toUserRate
import app.mapper.toUserRateFromEntity
import app.mapper.toUserRateRecord
import app.news.entity.RatingSnapshot
import app.news.entity.ViewedNews
import app.news.entity.toStats
import app.service.MetaInfoService
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.SyncMetaJobService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import news.model.NewsDetailModel
import retrofit2.await

/**
 * viewedNewsDao holds the viewed-url list behind getTags, refreshItems and removeItems; database
 * is used only for withTransaction in markItemViewed.
 */
class MetaInfoRepositoryImpl(
    private val context: Context,
    private val userRateDao: UserRateDao,
    private val itemDao: ItemDao,
    private val metaService: MetaInfoService,
    private val viewedNewsDao: SourceDao,
    private val rateLocalNewsDao: RateLocalNewsDao,
    private val database: AppDatabase
) : AppRepository {

    override suspend fun getTags(): List<String> {
        return viewedNewsDao.getAllUrls()
    }

    override suspend fun refreshItems(): Result<Unit> {
        val urls = viewedNewsDao.getAllUrls()
        // The url list is read before the request, so urls stored while it runs are not sent until
        // the next refresh.
        return metaService.sendLocalViews(urls).await()
    }

    override suspend fun removeItems(urls: List<String>) {
        viewedNewsDao.deleteByUrls(urls)
    }

    override suspend fun markItemViewed(url: String) {
        // Any exception from the transaction is caught and dropped, so callers get no signal when
        // the insert fails.
        runCatching {
            // The insert and the count read share one transaction; the count is computed but not
            // returned.
            database.withTransaction {
                viewedNewsDao.insertItem(ViewedNews(url = url))
                itemDao.getCountFor(url)
            }
        }
    }

    override suspend fun recordUnlike(url: String) {
        val likeSet: Boolean? = isLikeDislikeSet(url, VoteAction.UNLIKED)
        rateLocalNewsDao.insert(RatingSnapshot(url = url, likeSet = likeSet, null))
        return
    }

    override suspend fun recordLike(url: String) {
        val likeSet = isLikeDislikeSet(url, VoteAction.LIKED)
        rateLocalNewsDao.insert(RatingSnapshot(url = url, likeSet = likeSet, dislikeSet = null))
        return
    }

    override suspend fun recordUndislike(url: String) {
        val dislikeSet = isLikeDislikeSet(url, VoteAction.UNDISLIKED)
        rateLocalNewsDao.insert(RatingSnapshot(url = url, likeSet = null, dislikeSet = dislikeSet))
        return
    }

    override suspend fun recordDislike(url: String) {
        val dislikeSet = isLikeDislikeSet(url, VoteAction.DISLIKED)
        rateLocalNewsDao.insert(RatingSnapshot(url = url, likeSet = null, dislikeSet = dislikeSet))
        return
    }

    override suspend fun getItems(): List<UserRate> {
        return userRateDao.getAll().map { it.toUserRate() }
    }

    override fun observeCount(url: String): Flow<Int> {
        return itemDao.observeCount(url = url)
    }

    override suspend fun saveAll(items: List<UserRate>) {
        val records = items.map { it.toUserRateRecord() }
        return userRateDao.insertInTransaction(records)
    }

    override suspend fun applySettings(link: NewsDetailModel, voteAction: VoteAction) {
        // Assumes a row already exists for link.link; an empty result makes the [0] index throw.
        val item = itemDao.getItemsByIds(listOf(link.link))[0]
        val viewCount = item.viewCount
        val dislikeCount = item.score
        // Example: with viewCount 5 and score 2, DISLIKED calls updateRange(link, 5, 3) and
        // UNLIKED calls updateRange(link, 4, 2); neither subtraction has a lower bound, so 0
        // becomes -1.
        when (voteAction) {
            VoteAction.LIKED -> {
                val newCount = viewCount + 1
                itemDao.updateRange(link.link, newCount, dislikeCount)
            }

            VoteAction.DISLIKED -> {
                val newCount = dislikeCount + 1
                itemDao.updateRange(link.link, viewCount, newCount)
            }

            VoteAction.UNLIKED -> {
                val newCount = viewCount - 1
                itemDao.updateRange(link.link, newCount, dislikeCount)
            }

            VoteAction.UNDISLIKED -> {
                val newCount = dislikeCount - 1
                itemDao.updateRange(link.link, viewCount, newCount)
            }
        }
        return
    }

    override suspend fun getSources(): List<LocalUserRate> {
        // Snapshots whose mapping returns null are dropped rather than failing the whole list.
        return rateLocalNewsDao.getAll().mapNotNull { it.toLocalUserRate() }
    }

    override suspend fun clearCache() {
        return rateLocalNewsDao.deleteAll()
    }

    override suspend fun getItemByUrl(url: String): UserRate {
        // A url with no stored rate is reported as neither liked nor disliked instead of null.
        val userRate = userRateDao.getByUrl(url)?.toUserRate() ?: UserRate(url, false, false)
        return userRate
    }

    override suspend fun importItems(
        likeAdded: List<String>,
        dislikeAdded: List<String>,
        likeRemoved: List<String>,
        dislikeRemoved: List<String>
    ): Result<Unit> {
        val module = LocalActivityModel(likeAdded, dislikeAdded, likeRemoved, dislikeRemoved)
        return metaService.sendLocalActivity(module).await()
    }

    override suspend fun saveItems(items: List<MetaInfo>) {
        // Each item is a separate update outside any transaction, unlike saveAll, so a failure
        // partway leaves the earlier rows updated.
        items.forEach { item ->
            itemDao.updateRange(item.url, item.likes, item.dislikes)
        }
    }

    override suspend fun addTags(urlList: List<String>): Result<Unit> {
        return metaService.sendNewUrls(urlList).await()
    }

    override fun resetAll() {
        // The numeric arguments are passed to scheduleJob as they stand; SYNC_META_JOB_ID
        // identifies this job among the app's scheduled jobs.
        context.scheduleJob(
            SyncMetaJobService::class.java,
            1,
            100L,
            SYNC_META_JOB_ID
        )
        return
    }


    override suspend fun fetchAllItems(): Result<List<UserRate>> {
        // Result.map transforms only a success, so a service failure is returned as it came.
        return withContext(Dispatchers.IO) {
            metaService.loadUserRates().await().map { list -> list.map { entity -> entity.toUserRateFromEntity() } }
        }
    }

    override suspend fun fetchTagItems(tags: List<String>): Result<List<MetaInfo>> {
        return withContext(Dispatchers.IO) {
            metaService.getMetaInfo(tags).await().map { list -> list.map { entity -> entity.toMetaInfo() } }
        }
    }

    /**
     * Returns true for LIKED or DISLIKED and false for UNLIKED or UNDISLIKED when the stored
     * snapshot has no value for the matching field, and null when it does. Example: with no
     * snapshot stored, recordLike stores likeSet = true; once a snapshot holds likeSet = true,
     * recordUnlike computes null. Only the field matching the action is consulted.
     */
    private suspend fun isLikeDislikeSet(url: String, voteAction: VoteAction): Boolean? {
        val oldValuePair = rateLocalNewsDao.getByUrl(url)
        return when (voteAction) {
            VoteAction.LIKED -> {
                if (oldValuePair?.likeSet == null) true
                else null
            }

            VoteAction.UNLIKED -> {
                if (oldValuePair?.likeSet == null) false
                else null
            }

            VoteAction.DISLIKED -> {
                if (oldValuePair?.dislikeSet == null) true
                else null
            }

            VoteAction.UNDISLIKED -> {
                if (oldValuePair?.dislikeSet == null) false
                else null
            }
        }
    }


    override suspend fun getItemsByTags(urls: List<String>): List<MetaInfo> {
        // Urls with no stored row are absent from the result, so it can be shorter than the input
        // list.
        return itemDao.getItemsByIds(urls).map { it.toStats() }
    }

    private companion object {
        // The tree names no id for this job; any id the other jobs (1, 2, 10, 8788) do not use.
        const val SYNC_META_JOB_ID = 8789
    }
}
