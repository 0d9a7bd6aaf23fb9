// Stands in for room-paging 2.6's LimitOffsetPagingSource (androidx.room:room-paging is not served
// in that version): pages a Room query with LIMIT/OFFSET and invalidates itself when one of the
// query's tables changes. Only the members the DAOs use.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }
    private val registered = AtomicBoolean(false)

    override val jumpingSupported: Boolean
        get() = true

    /** Turns the rows of one page into values. */
    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                db.invalidationTracker.addWeakObserver(observer)
                registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
            }
            try {
                // Counts and pages as two separate queries on every load, while room-paging counts
                // in one transaction with the first page and reuses that count for later pages.
                val total = count()
                val key = params.key ?: 0
                // A prepend asks for the loadSize rows that end at key.
                // A refresh past the end (rows were deleted) loads the last page instead.
                val offset = when (params) {
                    is LoadParams.Prepend -> maxOf(0, key - params.loadSize)
                    is LoadParams.Refresh -> if (key >= total) maxOf(0, total - params.loadSize) else key
                    else -> key
                }
                val limit = when (params) {
                    is LoadParams.Prepend -> minOf(params.loadSize, key)
                    else -> params.loadSize
                }
                val data = page(limit, offset)
                val nextPos = offset + data.size
                val result: LoadResult<Int, Value> = LoadResult.Page(
                    data = data,
                    prevKey = if (offset <= 0 || data.isEmpty()) null else offset,
                    nextKey = if (data.isEmpty() || nextPos >= total) null else nextPos,
                    itemsBefore = offset,
                    itemsAfter = maxOf(0, total - nextPos),
                )
                if (invalid) LoadResult.Invalid() else result
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? {
        val anchor = state.anchorPosition ?: return null
        return maxOf(0, anchor - state.config.initialLoadSize / 2)
    }

    private fun count(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        query.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(query)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun page(limit: Int, offset: Int): List<Value> {
        val argCount = sourceQuery.argCount
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
        query.copyArgumentsFrom(sourceQuery)
        query.bindLong(argCount + 1, limit.toLong())
        query.bindLong(argCount + 2, offset.toLong())
        val cursor = db.query(query)
        try {
            return convertRows(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }
}
