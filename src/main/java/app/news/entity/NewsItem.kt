/*
 * Holds one news article as mutable fields, built either empty or from a parsed RssItem. The RSS
 * constructor fills slots by position: comments goes to imageUrl, enclosure to source, source to
 * mediaUrl and videoId to tag, guid stays null, and a missing date becomes Date(0), the epoch.
 */
package app.news.entity

import com.solrilix.newsaggregatorwidget.data.rss.RssItem
import java.util.Date

class NewsItem(
    var id: Long,
    var title: String,
    var link: String,
    var summary: String?,
    var author: String?,
    var category: String?,
    var imageUrl: String?,
    var source: String?,
    var guid: String?,
    var pubDate: Date,
    var mediaUrl: String?,
    var tag: String?,
    var rank: Int,
    var viewCount: Int,
    var score: Int,
) {
    /**
     * Placeholder with zero id and counters, empty title and link, nulls elsewhere, and pubDate
     * set to the moment of construction.
     */
    constructor() : this(0L, "", "", null, null, null, null, null, null, Date(), null, null, 0, 0, 0)

    /** Maps an [RssItem] to a [NewsItem] with the given identifier; category, rank, view count and score start empty. */
    constructor(itemData: RssItem, id: Long) : this(
        id,
        itemData.title.orEmpty(),
        itemData.link,
        itemData.description,
        itemData.author,
        null,
        itemData.comments,
        itemData.enclosure,
        null,
        Date(itemData.date ?: 0L),
        itemData.source,
        itemData.videoId,
        0,
        0,
        0,
    )
}
