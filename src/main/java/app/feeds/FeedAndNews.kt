package app.feeds

import app.feed.ItemData
import app.feed.model.FeedEntity
import com.solrilix.newsaggregatorwidget.data.rss.RssItem
import java.util.Date

/**
 * A feed found while adding subscriptions, with a preview of its news.
 *
 * isAdded: the user already subscribes to it (or ticked it); state: loading finished;
 * isErrorNews: the preview could not be loaded.
 */
class FeedAndNews(
    val id: Int,
    val feed: FeedEntity,
    var isAdded: Boolean,
    val state: Boolean,
    val news: List<ItemData>,
    val isErrorNews: Boolean
) {
    // Set by the add-subscription screen when the feed is picked.
    var isSelected: Boolean = false
}

/**
 * A parsed entry as a preview row: url holds the entry's image.
 */
internal fun RssItem.toNews(): ItemData = ItemData(
    title = title.orEmpty(),
    description = description.orEmpty(),
    url = enclosure.orEmpty(),
    pubDate = Date(date ?: 0L),
    link = link.orEmpty()
)
