/*
 * Turns one string into a flow of feed-and-news results. A string that fails URL validation is
 * treated as a tag: its feed URLs are loaded, every feed is fetched concurrently, and one result
 * is emitted per feed that has items. A valid URL is fetched directly as a single RSS feed. If
 * that fetch throws anything other than an IOException, the URL is run through the tag path as a
 * fallback. Both paths mark a result as added when its URL, with the scheme stripped, matches a
 * stored feed URL.
 */
package app.feeds

import app.feeds.FeedAndNews
import com.solrilix.newsaggregatorwidget.data.model.Feed
import core.logging.Logger
import app.mapper.toEntity
import app.api.RssApi
import app.api.NetworkException
import app.core.AppException
import app.core.UrlValidator
import app.repository.FeedRepository
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class FeedAndNewsUseCaseImpl(
    private val feedRepository: FeedRepository,
    private val feedService: RssApi,
    private val log: Logger

) : UserStringStore() {
    /**
     * The URL check chooses the path. A valid URL emits exactly one result, while any other string
     * can emit zero or more successes and failures.
     */
    override fun createFlow(args: String): Flow<Result<FeedAndNews>> = when {
        !UrlValidator.isValidUrl(args) -> forNotRss(args)

        else -> channelFlow { send(forRss(args)) }
    }

    private fun forNotRss(tag: String): Flow<Result<FeedAndNews>> = channelFlow {
        // Counts the results sent so far and supplies each result's id, so ids run 0, 1, 2 and so
        // on in the order the sends complete.
        var elementsFound = 0

        // coroutineScope waits for every launched fetch to finish, so the empty check below sees
        // the final count.
        coroutineScope {
            feedRepository.getFeedUrlsByTag(tag).forEach { feedUrl ->
                feedRepository.loadFeeds(feedUrl)
                    .onSuccess { feeds ->
                        val allFeeds = feedRepository.getAllFeeds().map { it.url }
                        feeds.forEach { feed ->
                            launch {
                                try {
                                    val response = feedService.fetchRss(feed.url)
                                    val items = response.items
                                    // A feed with null or no items sends nothing and is not
                                    // counted.
                                    if (items.isNullOrEmpty()) return@launch

                                    // Both sides pass through stripScheme, so two URLs that differ
                                    // only in scheme count as the same feed.
                                    val isInserted =
                                        allFeeds.map { it.stripScheme() }
                                            .contains(feed.url.stripScheme())

                                    send(
                                        Result.success(
                                            FeedAndNews(
                                                id = elementsFound,
                                                feed = feed.toEntity(),
                                                isAdded = isInserted,
                                                state = true,
                                                news = items.map { it.toNews() },
                                                isErrorNews = false
                                            )
                                        )
                                    )
                                    elementsFound++
                                } catch (exception: Exception) {
                                    log.error("Load failed rss: ${feed.url} - exception: ${exception}")
                                }
                            }
                        }
                    }
                    .onFailure { exception ->
                        send(Result.failure(exception))
                    }
            }
        }

        // Also reached when the tag has no URLs or every load failed, so a failure is then always
        // the last emission.
        if (elementsFound == 0) {
            send(Result.failure(AppException("No elements found for this request")))
        }
    }

    private suspend fun forRss(url: String): Result<FeedAndNews> {
        return try {
            val response = feedService.fetchRss(url)
            // A missing title falls back to the requested URL.
            val title = response.title ?: url
            val link = url
            val items = response.items ?: emptyList()
            val allFeeds = feedRepository.getAllFeeds().map { it.url }

            val pubDate = response.date.let {
                Instant.ofEpochMilli(it.toLong())
            } ?: Instant.now()

            // The feed gets id 0 and position 0 because it is built from the fetch rather than
            // read from storage.
            val feed = Feed(
                    id = 0L,
                    name = title,
                    url = link,
                    position = 0,
                    pubDate = pubDate,
                    lastUpdatedAt = Instant.now(),
                    enable = true
                ).toEntity()

            val isAlreadyInserted =
                allFeeds.map { it.stripScheme() }
                    .contains(feed.url.stripScheme())

            Result.success(
                FeedAndNews(
                    id = 0,
                    feed = feed,
                    isAdded = isAlreadyInserted,
                    state = true,
                    news = items.map { it.toNews() },
                    isErrorNews = false
                )
            )
        } catch (exception: Exception) {
            log.error("Failed to fetch RSS feed: $url - exception: $exception")
            // Branches are tried in order, so an exception that is a NetworkException falls back
            // before the IOException branch is checked.
            when (exception) {
                is NetworkException -> {
                    handleFallback(url)
                }

                is IOException -> {
                    Result.failure(exception)
                }

                else -> {
                    log.error("Falling back to FeedAndNewsUseCase for: $url")
                    handleFallback(url)
                }
            }
        }
    }

    /**
     * Collects the whole tag flow and keeps only the last success. For example, the emissions
     * success(id 0), failure, success(id 1) return success(id 1). Failures alone produce the "No
     * result" failure.
     */
    private suspend fun handleFallback(url: String): Result<FeedAndNews> {
        return try {
            var fallbackResult: Result<FeedAndNews>? = null
            forNotRss(url).collect { result ->
                // Keep the latest successful result
                if (result.isSuccess) {
                    fallbackResult = result
                }
            }
            fallbackResult ?: Result.failure(AppException("No result from fallback"))
        } catch (exception: Exception) {
            log.error("Fallback execution failed for: $url - exception: $exception")
            Result.failure(exception)
        }
    }
}
