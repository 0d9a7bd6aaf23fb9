/*
 * Id and title of a news item; timestamp defaults to -1.
 */
package app.news.entity

class NewsRef(
    val id: Long,
    val title: String,
    val timestamp: Long = -1,
)
