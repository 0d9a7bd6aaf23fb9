package app.feed.storage

/**
 * Told when the stored items behind a paged list change.
 */
interface FeedObserver {
    fun onChanged()
}
