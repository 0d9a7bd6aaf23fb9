package app.feed.db

import app.news.entity.Feed2
import kotlinx.coroutines.flow.Flow

/**
 * findByUrl blocks and returns a List directly, while existsByUrl, insert and deleteByUrl suspend.
 */
abstract class FeedDao {

    abstract suspend fun insert(feed2: Feed2)

    abstract fun findByUrl(link: String): List<Feed2>

    abstract suspend fun existsByUrl(url: String): Boolean

    abstract fun observeAll(): Flow<List<Feed2>>

    abstract suspend fun deleteByUrl(url: String)
}
