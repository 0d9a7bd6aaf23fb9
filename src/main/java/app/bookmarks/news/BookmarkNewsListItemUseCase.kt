package app.bookmarks.news

import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import kotlinx.coroutines.flow.Flow

/**
 * Observes the news of one bookmark folder, given its id, as Result-wrapped lists.
 */
abstract class BookmarkNewsListItemUseCase {
    abstract fun execute(input: Long): Flow<Result<List<FeedItem>>>
}
