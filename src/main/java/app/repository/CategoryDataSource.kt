/*
 * Serves the stored feed list from the local database through articleDao, without going through
 * the api.
 */
package app.repository

import app.api.CategoryApi
import app.news.entity.FeedEntity
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase

class CategoryDataSource(private val api: CategoryApi, private val database: AppDatabase) {

    suspend fun getAllCategories(): List<FeedEntity> {
        return database.articleDao.getAll()
    }

}
