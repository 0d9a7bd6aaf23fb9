/*
 * Converts a stored item joined with its feed into a FeedItem, taking source from the feed name
 * and every other field from the item.
 */
package app.mapper

import app.feed.storage.ItemWithFeed
import com.solrilix.newsaggregatorwidget.data.model.FeedItem

/**
 * Field values come from the stored item, in the order NewsItem.toFeedItem uses.
 */
fun ItemWithFeed.toFeedItem(): FeedItem {
    // The arguments are named, so their order does not matter; only each right-hand side decides
    // which stored field fills which model field.
    return FeedItem(
        feedId = item.id,
        title = item.title,
        link = item.link,
        description = item.summary,
        author = item.author,
        category = item.category,
        comments = item.imageUrl,
        enclosure = item.source,
        localEnclosure = item.guid,
        pubDate = item.pubDate,
        source = name,
        mediaLink = item.tag,
        likes = item.viewCount,
        dislikes = item.score,
        views = item.rank,
    )
}
