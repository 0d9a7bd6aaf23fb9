package app.feed.storage

import app.news.entity.LinkRating
import app.news.entity.NewsItem

/**
 * An Item row with its feed's name and the user's own rating of it; [userRate] is null when the
 * user never rated the link.
 */
data class FeedItemEntry(
    val item: NewsItem,
    val name: String,
    val userRate: LinkRating?,
)
