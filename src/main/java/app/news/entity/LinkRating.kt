package app.news.entity

/**
 * Unlike RateLocalNewsEntity, both flags here are non-null.
 */
class LinkRating(
    val url: String,
    val liked: Boolean,
    val disliked: Boolean,
)
