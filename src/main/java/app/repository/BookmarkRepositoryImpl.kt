/*
 * Persists and observes bookmarks through two DAOs: BookmarkDao for the bookmark lists and
 * BookmarkAndNewsDao for the links between a bookmark and its news items. The repository also acts
 * as the FeedRepository for the paging sources it creates. It keeps a list of FeedObservers that
 * notifyBookmarksChanged calls. None of the write methods here call notifyBookmarksChanged, so
 * paged lists are told of a change only when a caller invokes it. The observe methods wrap DAO
 * flows in ResultFlow and turn an error raised while building the flow into a flow with a single
 * failure.
 */
package app.repository

import androidx.paging.PagingSource
import app.bookmarks2.BookmarksItemModel
import app.bookmarks2.toBookmark
import app.bookmarks2.toBookmarkModel
import app.core.ResultFlow
import app.feed.db.BookmarkAndNewsDao
import app.feed.db.BookmarkDao
import app.feed.storage.FeedObserver
import app.feed.storage.FeedRepository
import app.feed.storage.ItemWithFeed
import app.feed.storage.TruthPagingSource
import app.news.entity.LinkRef
import app.news.entity.NewsRef
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import java.util.concurrent.CopyOnWriteArrayList

class BookmarkRepositoryImpl(val bookmarkDao: BookmarkDao, val bookmarkAndNewsDao: BookmarkAndNewsDao) :
    BookmarkRepository, FeedRepository {
    override suspend fun saveBookmarks(bookmarks: List<BookmarkModel>) {
        // The list index becomes each bookmark's position, so the stored order is the order given:
        // [a, b, c] are saved with positions 0, 1 and 2.
        bookmarkDao.updateAll(bookmarks.mapIndexed { i, b -> b.copy(position = i.toLong()).toBookmark() })
    }

    /**
     * Copy-on-write lets observers be added or removed while notifyBookmarksChanged is iterating,
     * without a ConcurrentModificationException.
     */
    private val observers = CopyOnWriteArrayList<FeedObserver>()
    override fun removeObserver(observer: FeedObserver) {
        observers.remove(observer)
    }

    override fun getBookmarkPagingSource(bookmarkId: Long): PagingSource<Int, ItemWithFeed> {
        // The repository itself is passed as the FeedRepository, so the paging source registers
        // through addObserver and is told of changes by notifyBookmarksChanged.
        return TruthPagingSource(this, bookmarkAndNewsDao.getBookmarkedItemsFactory(bookmarkId))
    }

    override suspend fun updateBookmarkTitle(bookmarkId: Long, title: String) {
        // An id of 0 inserts a new NewsRef that carries the current bookmark count as its third
        // value, and any other id renames that bookmark in place.
        if (bookmarkId == 0L) {
            bookmarkDao.insert(
                NewsRef(
                    bookmarkId,
                    title, bookmarkDao.getBookmarkCount()
                )
            )
        } else {
            bookmarkDao.updateTitle(bookmarkId, title)
        }
    }

    override suspend fun deleteBookmark(link: String, bookmarkId: Long) {
        bookmarkAndNewsDao.delete(LinkRef(bookmarkId, link))
    }

    override suspend fun insertBookmark(link: String, bookmarkId: Long) {
        bookmarkAndNewsDao.insert(LinkRef(bookmarkId, link))
    }

    override suspend fun getBookmarkById(bookmarkId: Long): BookmarksItemModel {
        return bookmarkAndNewsDao.getBookmarkWithItems(bookmarkId)
    }

    override fun notifyBookmarksChanged() {
        observers.forEach {
            it.onChanged()
        }
    }

    override suspend fun deleteBookmarks(bookmarks: List<BookmarkModel>) {
        bookmarkDao.deleteByIds(bookmarks.map { it.bookmarkId })
    }

    /**
     * Turns a flow of NewsRef lists into BookmarkModel lists by wrapping the downstream collector.
     * Each emitted list is mapped with toBookmarkModel(false), so every item on this path gets
     * that flag as false.
     */
    class BookmarkItemsFlow(private val upstream: Flow<List<NewsRef>>) : Flow<List<BookmarkModel>> {
        class BookmarkItemsFlowCollector(private val downstream: FlowCollector<List<BookmarkModel>>) :
            FlowCollector<List<NewsRef>> {
            override suspend fun emit(value: List<NewsRef>) {
                downstream.emit(value.map { it.toBookmarkModel(false) })
            }
        }

        override suspend fun collect(collector: FlowCollector<List<BookmarkModel>>) {
            upstream.collect(BookmarkItemsFlowCollector(collector))
        }

    }

    /**
     * With a URL, the DAO's query that takes the URL is used directly, and without one, all
     * bookmarks are mapped through BookmarkItemsFlow. The catch covers only errors thrown while
     * the flow is built, not errors thrown later during collection.
     */
    override fun observeBookmarks(currentUrl: String?): Flow<Result<List<BookmarkModel>>> = try {
        ResultFlow(
            if (currentUrl != null) {
                bookmarkDao.observeBookmarksWithChecked(currentUrl)
            } else {
                BookmarkItemsFlow(bookmarkDao.observeAllBookmarks())
            }
        )
    } catch (e: Throwable) {
        flowOf(Result.failure(e))
    }

    override fun addObserver(observer: FeedObserver) {
        observers.add(observer)
    }

    override fun observeBookmark(bookmarkId: Long): Flow<Result<BookmarksItemModel>> =
        try {
            ResultFlow(bookmarkAndNewsDao.observeBookmarkWithItems(bookmarkId))
        } catch (e: Throwable) {
            flowOf(Result.failure(e))
        }

    override suspend fun deleteBookmarksByUrls(items: List<String>, bookmarkId: Long) {
        // Each link is deleted with its own DAO call, and an empty list deletes nothing.
        items.forEach { deleteBookmark(it, bookmarkId) }
    }
}
