/*
 * Copies a stored item's url and counters into MetaInfo, in its declared order: likes, views,
 * dislikes.
 */
package app.mapper

import app.feed.model.FeedItemMetaInfo

fun FeedItemMetaInfo.toMetaInfo():MetaInfo{
return MetaInfo(
    url,likes,views,dislikes
)
}
