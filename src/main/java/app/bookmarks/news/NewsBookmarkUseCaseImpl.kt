/*
 * Builds the news list for one bookmark: each stored item is joined with its feed's name and with
 * the user's like and dislike flags matched by link, then sorted newest first. Any exception
 * becomes a failed Result instead of escaping.
 */
package app.bookmarks.news

import app.repository.AppRepository
import app.repository.BookmarkRepository
import app.repository.FeedRepository
import app.usecase.AsyncUseCase
import news.model.NewsDetailModel

class NewsBookmarkUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val feedRepository: FeedRepository,
    private val metaInfoRepository: AppRepository
) : AsyncUseCase<List<NewsDetailModel>, Long>() {

    override suspend fun run(bookmarkId: Long): Result<List<NewsDetailModel>> {
        return try {
            val feeds =feedRepository.getAllFeeds()
            val userRate = metaInfoRepository.getItems()

            val bookmarked=bookmarkRepository.getBookmarkById(bookmarkId)

            val data =bookmarked.news.map {
                    // If no rating has this link, both flags in the model fall back to false.
                    var likeStatus = userRate.find { userRate -> userRate.url == it.link }
                    // The feed is found by the item's id, and if none matches, first throws and
                    // the whole call fails.
                    val feedName = feeds.first { feed -> feed.id==it.id }.name
                    NewsDetailModel(
                        it.tag, it.source, feedName,it.title, it.summary, it.pubDate, it.link, it.id,
                       it.viewCount,it.score,it.rank,likeStatus?.isLiked?:false,likeStatus?.isDisliked ?:false
                    )
                }
            val sorted= data.sortedWith(NewsDateComparator())

            Result.success(sorted)

        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
