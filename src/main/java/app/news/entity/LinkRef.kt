/*
 * Immutable pair of a numeric id and a link string.
 */
package app.news.entity

class LinkRef(
    val id: Long,
    val link: String,
)
