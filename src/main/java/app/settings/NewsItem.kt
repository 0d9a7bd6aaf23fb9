/*
 * Wraps a Feed with a mutable selected flag and uses the feed's id as its stable id.
 */
package app.settings

import com.solrilix.newsaggregatorwidget.data.model.Feed

data class NewsItem(
    val feed: Feed,
    var selected: Boolean
) : Identifiable {
    constructor(feed: Feed) : this(feed, false)

    val feedValue: Feed get() = feed

    override fun getStableId() = feed.id
}
