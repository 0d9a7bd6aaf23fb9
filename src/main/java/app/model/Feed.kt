package app.model

import com.solrilix.newsaggregatorwidget.data.rss.RssItem

/**
 * A feed as FeedHandler reads it: channel fields plus its entries in document order.
 */
class Feed {
    var title: String? = null
    var link: String? = null
    var description: String? = null
    /** Epoch milliseconds; 0 when no date was found. */
    var date: Long = 0L
    val items = ArrayList<RssItem>()

    fun addItem(item: RssItem) {
        items.add(item)
    }
}
