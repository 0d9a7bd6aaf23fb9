package app.feed.storage

/**
 * A store of items that tells its registered observers about changes.
 */
interface FeedRepository {
    fun addObserver(observer: FeedObserver)

    fun removeObserver(observer: FeedObserver)
}
