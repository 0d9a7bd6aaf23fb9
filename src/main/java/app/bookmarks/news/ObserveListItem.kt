package app.bookmarks.news

import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import kotlinx.coroutines.flow.Flow

/**
 * Observes the bookmark folders; input is a news link (null for none), each emission a
 * Result-wrapped list.
 */
abstract class ObserveListItem {
    abstract fun execute(input: String?): Flow<Result<List<BookmarkModel>>>
}
