package app.mapper

import app.feed.storage.ItemWithFeed
import com.solrilix.newsaggregatorwidget.data.model.FeedItem

/**
 * Field values come from newsItem, except pubDate, which is read from the ItemWithFeed receiver
 * itself.
 */
fun ItemWithFeed.toFeedItem(): FeedItem {
    val item = newsItem
    return FeedItem(
        id = item.id,
        title = item.title2,
        link = item.link2,
        description = item.summary,
        author = item.author,
        category = item.category,
        imageUrl = item.imageUrl,
        source = item.source,
        guid = item.guid,
        feedUrl = item.pubDate2,
        pubDate = pubDate,
        feedItemTag = item.tag,
        viewCount = item.viewCount,
        views = item.score,
        priority = item.rank,
    )
}
