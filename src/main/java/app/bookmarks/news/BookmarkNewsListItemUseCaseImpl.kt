/*
 * Builds a newest-first FeedItem list for one bookmark by joining its stored news entries with
 * per-link counters and with feed source names. Feeds are loaded once, and then each emission of
 * the bookmark stream produces one emitted list. Counters are requested only when dark mode is
 * off. When no counters arrive, the code backs off the cache time. When counters do arrive, it
 * stores them and resets the cache time.
 */
package app.bookmarks.news

import app.repository.AppRepository
import app.repository.BookmarkRepository
import app.repository.FeedRepository
import app.repository.SettingsStore
import com.solrilix.newsaggregatorwidget.data.model.FeedItem
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BookmarkNewsListItemUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val feedRepository: FeedRepository,
    private val metaInfoRepository: AppRepository,
    private val preferencesRepository: SettingsStore
) : BookmarkNewsListItemUseCase() {
    override fun execute(input: Long): Flow<Result<List<FeedItem>>> = flow {
        val sources = feedRepository.getAllFeeds()
        val result = bookmarkRepository.observeBookmark(input)
        // A failed bookmark result is skipped without emitting anything, so the flow emits only
        // for successful lookups.
        result.collect { byId ->
            val metaInfoList = byId.getOrNull() ?: return@collect
            val metaInfos = if (preferencesRepository.isDarkMode) {
                null
            } else {
                metaInfoRepository.getItemsByTags(metaInfoList.news.map { it.link })
            }
            // With no counters, the next sync is pushed back and the cache time doubles. For
            // example, a cache time of 60000 ms sets the last sync to now plus 60000 and stores
            // 120000.
            if (metaInfos == null) {
                val cacheTime = preferencesRepository.getCacheTime()
                preferencesRepository.setLastSync(Date().time + cacheTime)
                preferencesRepository.setCacheTime(cacheTime * 2)
            } else {
                // Links with no matching counter are gathered and registered as tags. Matched
                // entries get the counter values copied onto them.
                val items = mutableListOf<String>()
                metaInfoList.news.map { newsItem ->
                    val metaInfo = metaInfos.firstOrNull { it.url == newsItem.link }
                    if (metaInfo == null) {
                        items.add(newsItem.link)
                    } else {
                        newsItem.viewCount = metaInfo.likes
                        newsItem.score = metaInfo.dislikes
                        newsItem.rank = metaInfo.views
                    }
                }
                metaInfoRepository.addTags(items)
                metaInfoRepository.saveItems(metaInfos)
                // A successful fetch resets the backoff to one minute.
                preferencesRepository.setCacheTime(60 * 1000L)
            }
            val collect = metaInfoList.news.map { newsItem ->
                val metaInfo = metaInfos?.firstOrNull { it.url == newsItem.link }
                // first throws if no feed has the entry's id, and that exception ends this flow.
                val source = sources.first { it.id == newsItem.id }
                FeedItem(
                    feedId = newsItem.id,
                    title = newsItem.title,
                    author = newsItem.author,
                    likes = metaInfo?.likes ?: 0,
                    dislikes = metaInfo?.dislikes ?: 0,
                    views = metaInfo?.views ?: 0,
                    source = source.name,
                    link = newsItem.link,
                    description = newsItem.summary,
                    category = newsItem.category,
                    comments = newsItem.imageUrl,
                    enclosure = newsItem.source,
                    mediaLink = newsItem.tag,
                    localEnclosure = newsItem.guid,
                    pubDate = newsItem.pubDate
                )
            }.sortedByDescending { it.pubDate.time }
            // A missing counter shows as 0.
            emit(Result.success(collect))
        }
    }
}
