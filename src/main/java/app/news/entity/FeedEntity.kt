/*
 * Mutable feed record: identity, URL, active flag, ordering numbers and optional dates.
 */
package app.news.entity

import java.util.Date

class FeedEntity(
    var id: Long,
    var name: String,
    var url: String,
    var active: Boolean,
    var createdAt: Date?,
    var version: Int?,
    var priority: Int?,
    var updatedAt: Date?,
)
