package app.feed.storage

import news.model.NewsDetailModel

/**
 * Builds the detail model from a stored item: the video is the mediaLink column (tag), the image
 * the enclosure column (source).
 */
object FeedItemMapper {
    fun toNewsDetailModel(entry: FeedItemEntry): NewsDetailModel {
        val it = entry.item
        return NewsDetailModel(
            it.tag, it.source, entry.name, it.title, it.summary, it.pubDate, it.link, it.id,
            it.viewCount, it.score, it.rank,
            entry.userRate?.isLiked ?: false, entry.userRate?.isDisliked ?: false
        )
    }
}
