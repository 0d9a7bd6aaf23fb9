/*
 * Keeps search history as Feed2 rows in FeedDao: saveSearch stores new terms, getSuggestions and
 * observeHistory read names back, and deleteSearch removes by url key. Writes run on
 * Dispatchers.IO, while getSuggestions runs on the caller's thread.
 */
package app.repository

import android.content.Context
import app.feed.db.FeedDao
import app.news.entity.Feed2
import com.solrilix.newsaggregatorwidget.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SearchCategoryRepositoryImpl(
    private val context: Context,
    private val dao: FeedDao
) : SearchRepository {

    override suspend fun saveSearch(s: String) {
        // Only the text before the first '#' is kept, then trimmed, so "tech # news" becomes
        // "tech"; a string with no '#' is kept whole.
        val k = s.substringBefore('#').trim()
        withContext(Dispatchers.IO) {
            if (!dao.existsByUrl(k)) {
                val defaultCategoryList = context.resources.getStringArray(R.array.default_feed_categories)
                    .map { it.substringBefore('#') }
                // Terms that match a default category, or are shorter than three characters such
                // as "ai", are not stored.
                if (!defaultCategoryList.contains(k) && k.length >= 3) {
                    dao.insert(Feed2(k))
                }
            }
        }
    }

    override fun getSuggestions(text: String): List<String> {
        return dao.findByUrl(text).map { it.name }
    }

    override fun observeHistory(): Flow<Result<List<String>>> {
        return dao.observeAll()
            .map<List<Feed2>, Result<List<String>>> { Result.success(it.map(Feed2::name)) }
            .catch { emit(Result.failure(it)) }
    }

    override suspend fun deleteSearch(k: String) {
        withContext(Dispatchers.IO) { dao.deleteByUrl(k) }
    }

}
