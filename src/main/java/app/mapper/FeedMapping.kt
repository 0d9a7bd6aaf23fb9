/*
 * Converts feeds into the shared Feed model from two storage entity types and from a Feedly search
 * result, and converts Feed back into one of those entity types.
 */
package app.mapper

import app.feed.dto.ItemFeedlyDTO
import app.news.entity.FeedEntity
import com.solrilix.newsaggregatorwidget.data.model.Feed

/**
 * Each timestamp becomes an Instant, and a null createdAt or updatedAt leaves the matching Feed
 * field null; position is taken from version.
 */
fun FeedEntity.toFeed(): Feed{
    return Feed(
        id = id,
        name = name,
        url = url,
        enable = active,
        pubDate = createdAt?.toInstant(),
        position = version,
        lastUpdatedAt = updatedAt?.toInstant(),
    )
}

/**
 * This source has no dates, so pubDate and lastUpdatedAt stay null.
 */
fun app.feed.model.FeedEntity.toFeedFromEntity(): Feed {
    return Feed(
        id = id,
        name = name,
        url = url,
        enable = enable,
        pubDate = null,
        position = position,
        lastUpdatedAt = null,
    )
}

/**
 * Builds a new enabled Feed with id 0 and the caller's url; the index becomes the position, so
 * index 3 gives position 3.
 */
fun ItemFeedlyDTO.createFeed(url: String, index: Int): Feed {
    return Feed(
        id = 0,
        name = title,
        url = url,
        enable = true,
        pubDate = null,
        position = index,
        lastUpdatedAt = null,
    )
}

fun Feed.toEntity(): app.feed.model.FeedEntity {

    // The arguments are positional, so they must follow the entity constructor's order; a null
    // position is stored as -1 and pubDate as epoch milliseconds.
    return app.feed.model.FeedEntity(
        id,
        name,
        enable,
        url,
        position ?: -1,
        null,
        arrayListOf(),
        pubDate?.toEpochMilli(),
        null
        )
}
