/*
 * Deletes stored feeds whose URLs are on a fixed list of sources that can't be added, looking them
 * up by URL first.
 */
package app.feeds

import app.repository.FeedRepository

internal class DeleteNonWorkingFeedsUseCaseImpl(
    private val feedRepository: FeedRepository,

    ) : TimestampStore() {
    override suspend fun run(): Result<Unit> {
        return kotlin.runCatching {
            val nonAddable = listOf(
                "https://news.yandex.ru/index.rss"
            )
            // Null results, or feeds with a null URL, are skipped.
            feedRepository.getFeedsByUrls(nonAddable)
                .forEach { feed ->
                    feed?.url?.let { feedRepository.deleteFeedByUrl(it) }
                }
        }
    }

}
