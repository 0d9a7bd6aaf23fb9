package app.feed.db

import app.news.entity.ViewedNews

/**
 * Suspending DAO for ViewedNews; insertItem returns the row id.
 */
abstract class SourceDao : EntityDao<ViewedNews>() {
    abstract suspend fun getAllUrls(): List<String>

    abstract suspend fun deleteByUrls(urls: List<String>)

    abstract suspend fun insertItem(item: ViewedNews): Long
}
