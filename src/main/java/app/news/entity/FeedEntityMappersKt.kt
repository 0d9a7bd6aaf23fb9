/*
 * Maps a Feed to a FeedEntity: enable becomes active, position becomes version, priority is always
 * null, and each optional instant becomes a Date or stays null.
 */
package app.news.entity

import com.solrilix.newsaggregatorwidget.data.model.Feed
import java.util.Date

fun Feed.toEntity() = FeedEntity(
    id = this.id,
    name = this.name,
    url = this.url,
    active = this.enable,
    createdAt = this.pubDate?.let { Date.from(it) },
    version = this.position,
    priority = null,
    updatedAt = this.lastUpdatedAt?.let { Date.from(it) },
)
