package app.feed.db

import app.news.entity.NewsRef
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import kotlinx.coroutines.flow.Flow

/**
 * Methods declared here block or return a Flow, unlike the inherited writes that suspend.
 */
abstract class BookmarkDao : EntityDao<NewsRef>() {

    abstract fun getBookmarkCount(): Long

    abstract fun deleteByIds(ids: List<Long>)

    abstract fun observeBookmarksWithChecked(link: String): Flow<List<BookmarkModel>>

    abstract fun observeAllBookmarks(): Flow<List<NewsRef>>

    abstract fun updateTitle(id: Long, title: String)
}
