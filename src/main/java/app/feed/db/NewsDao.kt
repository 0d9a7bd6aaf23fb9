package app.feed.db

import app.news.entity.FeedEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * DAO for FeedEntity rows (the Feed table). Note that getById takes a long while deleteById and
 * getByIds take string ids.
 */
abstract class NewsDao : EntityDao<FeedEntity>() {
    abstract fun observeAll(): Flow<List<FeedEntity>>

    abstract suspend fun getById(id: Long): FeedEntity?

    abstract suspend fun deleteById(id: String)

    abstract suspend fun deleteAll()

    abstract suspend fun count(): Int

    abstract suspend fun getAll(): List<FeedEntity>

    abstract suspend fun getAllSnapshot(): List<FeedEntity>

    abstract suspend fun getByIds(ids: List<String>): List<FeedEntity>

    abstract suspend fun countAllRows(): Int

    abstract suspend fun getTimestamp(id: Long): Instant?

    abstract suspend fun updateTimestamp(id: Long, timestamp: Instant)

    abstract suspend fun getLatestTimestamp(): Instant?

    abstract suspend fun exists(key: String): Boolean

    abstract fun observeAllSorted(): Flow<List<FeedEntity>>
}
