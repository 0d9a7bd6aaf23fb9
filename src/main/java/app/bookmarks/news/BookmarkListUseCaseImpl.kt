/*
 * Exposes the repository's bookmark stream as this use case's result, passing the optional input
 * straight to observeBookmarks.
 */
package app.bookmarks.news

import app.repository.BookmarkRepository
import com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model.BookmarkModel
import kotlinx.coroutines.flow.Flow

class BookmarkListUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository
) :
    ObserveListItem() {

    override fun execute(input: String?): Flow<Result<List<BookmarkModel>>> {
        return bookmarkRepository.observeBookmarks(input)
    }

}
