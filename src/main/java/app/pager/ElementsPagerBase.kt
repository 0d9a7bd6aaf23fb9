package app.pager

import app.settings.NewsItem
import kotlinx.coroutines.flow.Flow

/**
 * Base of the use case that streams the subscription list; observe() hands out the subclass's
 * stream.
 */
abstract class ElementsPagerBase {
    abstract fun observeElements(): Flow<Result<List<NewsItem>>>

    fun observe(): Flow<Result<List<NewsItem>>> = observeElements()
}
