/*
 * Extends the inherited EntityDao operations with clearing the table and reading RatingSnapshot
 * rows by url or all at once.
 */
package app.feed.db

import app.news.entity.RatingSnapshot

/**
 * Suspending DAO for RatingSnapshot rows.
 */
abstract class RateLocalNewsDao : EntityDao<RatingSnapshot>() {
    abstract suspend fun deleteAll()

    abstract suspend fun getByUrl(url: String): RatingSnapshot?

    abstract suspend fun getAll(): List<RatingSnapshot>
}
