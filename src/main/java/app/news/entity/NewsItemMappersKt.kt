/*
 * Projects a NewsItem into a FeedItem or a MetaInfo stats record, passing every value by position.
 */
package app.news.entity

import app.mapper.MetaInfo
import com.solrilix.newsaggregatorwidget.data.model.FeedItem

/**Converts a [NewsItem] (news entity) to a [FeedItem].*/
fun NewsItem.toFeedItem(): FeedItem = FeedItem(
    id,
    title,
    link,
    summary,
    author,
    category,
    imageUrl,
    source,
    guid,
    pubDate,
    mediaUrl,
    tag,
    viewCount,
    score,
    rank,
)

/**
 * Keeps only the link and the three counters, in the order link, viewCount, rank, score.
 */
fun NewsItem.toStats(): MetaInfo = MetaInfo(
    link,
    viewCount,
    rank,
    score
)
