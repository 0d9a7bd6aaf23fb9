package app.feed.db

import androidx.room.Transaction
import app.news.entity.LinkRating

/**
 * The user's own likes and dislikes as the server last reported them, one row per url.
 */
abstract class UserRateDao {
    abstract suspend fun insertAllRates(rates: List<LinkRating>): List<Long>

    abstract suspend fun insertRate(linkRating: LinkRating): Long

    abstract suspend fun deleteAll()

    abstract fun getByUrl(url: String): LinkRating?

    abstract suspend fun getAll(): List<LinkRating>

    /** Replaces every stored rate with [rates]; the impl runs this in one transaction. */
    @Transaction
    open suspend fun insertInTransaction(rates: List<LinkRating>) {
        deleteAll()
        insertAllRates(rates)
    }
}
