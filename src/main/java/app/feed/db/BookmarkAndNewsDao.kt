/*
 * Abstract DAO over LinkRef rows that keeps the inherited suspending writes and adds bookmark
 * reads: a suspending link check and folder load, a Flow of that folder, and a PagingSource.
 */
package app.feed.db

import androidx.paging.PagingSource
import app.bookmarks2.BookmarksItemModel
import app.feed.storage.ItemWithFeed
import app.news.entity.LinkRef
import kotlinx.coroutines.flow.Flow

abstract class BookmarkAndNewsDao : EntityDao<LinkRef>() {
    abstract suspend fun isLinkBookmarked(link: String): Boolean

    abstract suspend fun getBookmarkWithItems(id: Long): BookmarksItemModel

    abstract fun observeBookmarkWithItems(id: Long): Flow<BookmarksItemModel>

    /**
     * Backs paged lists of one folder's items, each joined with its feed name.
     */
    abstract fun getBookmarkedItemsFactory(bookmarkId: Long): PagingSource<Int, ItemWithFeed>
}
