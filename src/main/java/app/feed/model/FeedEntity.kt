package app.feed.model

/**
 * A subscription as the backend stores it for an account.
 */
class FeedEntity(
    val id: Long,
    val name: String,
    val enable: Boolean,
    val url: String,
    val position: Int,
    val description: String?,
    val categories: ArrayList<String>,
    val pubDate: Long?,
    val imageUrl: String?
)
