package app.mapper

import app.feed.dto.FeedItemDto
import app.news.entity.FeedEntity
import com.solrilix.newsaggregatorwidget.data.model.Feed

fun FeedEntity.toFeed(): Feed{
    return Feed(
        feedId = id,
        name = name,
        feedUrl = url,
        enabled = isActive,
        dateAdded = createdAt?.toInstant(),
        position = version,
        pubDate = updatedAt?.toInstant(),
    )
}

/**
 * This source has no dates, so dateAdded and pubDate stay null; the Int id widens to Long.
 */
fun app.feed.model.FeedEntity.toFeedFromEntity(): Feed {
    return Feed(
        feedId = id.toLong(),
        name = name,
        feedUrl = url,
        enabled = enable,
        dateAdded = null,
        position = position,
        pubDate = null,
    )
}

/**
 * feedId is always 0 and the feed starts enabled; position is the caller's index.
 */
fun FeedItemDto.createFeed(url: String, index: Int): Feed {
    return Feed(
        feedId = 0,
        name = title,
        feedUrl = url,
        enabled = true,
        dateAdded = null,
        position = index,
        pubDate = null,
    )
}

/**
 * A null position is stored as -1; pubDate is stored as epoch milliseconds.
 */
fun Feed.toEntity(): app.feed.model.FeedEntity {

    return app.feed.model.FeedEntity(
        feedId,
        name,
        enabled,
        feedUrl,
        position ?: -1,
        null,
        arrayListOf(),
        pubDate?.toEpochMilli(),
        null
        )
}
