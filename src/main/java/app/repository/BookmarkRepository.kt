/*
 * Folders are addressed by a Long id. Reads come as a PagingSource, a Flow or a suspending call,
 * and every insert, delete, save and update suspends.
 */
package app.repository

import androidx.paging.PagingSource
import app.bookmarks2.BookmarksItemModel
import app.feed.storage.ItemWithFeed
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import kotlinx.coroutines.flow.Flow

/**
 * Bookmark folders and the items filed in them.
 */
interface BookmarkRepository {
    /**
     * Pages are keyed by Int and load ItemWithFeed values for the given id.
     */
    fun getBookmarkPagingSource(id: Long): PagingSource<Int, ItemWithFeed>
    fun notifyBookmarksChanged()
    suspend fun insertBookmark(url: String, id: Long)
    suspend fun deleteBookmarks(list: List<BookmarkModel>)
    suspend fun deleteBookmarksByUrls(list: List<String>, id: Long)
    suspend fun getBookmarkById(id: Long): BookmarksItemModel
    suspend fun deleteBookmark(url: String, id: Long)
    fun observeBookmark(id: Long): Flow<Result<BookmarksItemModel>>
    /**
     * category may be null; each emitted list arrives wrapped in a Result.
     */
    fun observeBookmarks(category: String?): Flow<Result<List<BookmarkModel>>>
    suspend fun saveBookmarks(list: List<BookmarkModel>)
    suspend fun updateBookmarkTitle(id: Long, title: String)
}
