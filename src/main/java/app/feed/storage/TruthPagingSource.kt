/*
 * Wraps another PagingSource, passing load and getRefreshKey straight through, and invalidates
 * itself when FeedRepository reports a change. It registers as an observer on its first load and
 * unregisters once it is invalidated.
 */
package app.feed.storage

import androidx.paging.PagingSource
import androidx.paging.PagingState

class TruthPagingSource<T : Any>(
    private val pagedSourceOfTruth: FeedRepository,
    private val pagingSource: PagingSource<Int, T>
) : PagingSource<Int, T>(), FeedObserver {
    private var observerRegistered = false

    override fun onChanged() {
        invalidate()
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // The flag stops later loads from adding the observer again.
        if (!observerRegistered) {
            pagedSourceOfTruth.addObserver(this)
            registerInvalidatedCallback {
                pagedSourceOfTruth.removeObserver(this)
            }
            observerRegistered = true
        }

        return pagingSource.load(params)
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return pagingSource.getRefreshKey(state)
    }
}
