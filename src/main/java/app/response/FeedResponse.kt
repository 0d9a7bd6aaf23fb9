package app.response

import com.solrilix.newsaggregatorwidget.data.rss.RssItem

/**
 * A fetched RSS or Atom feed, as FeedParser returns it.
 */
class FeedResponse {
    var title: String? = null
    var link: String? = null
    var description: String? = null
    /** Epoch milliseconds; 0 when neither the feed nor any entry had a date. */
    var date: Long = 0L
    var items: ArrayList<RssItem>? = null
}
