package app.feed.storage

import app.feed.ItemData
import app.news.entity.NewsItem

/**
 * An Item row together with the name of the feed it belongs to, as the joined queries read it.
 */
data class ItemWithFeed(
    val item: NewsItem,
    val name: String,
) {
    /** The row as the news list shows it; url is the item's image (the enclosure column). */
    val itemData: ItemData
        get() = ItemData(
            feedId = item.id,
            title = item.title,
            description = item.summary.orEmpty(),
            url = item.source.orEmpty(),
            nameFeed = name,
            pubDate = item.pubDate,
            link = item.link,
            likes = item.viewCount,
            views = item.rank,
        )
}
