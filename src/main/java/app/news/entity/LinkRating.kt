package app.news.entity

/**
 * Unlike RatingSnapshot, both flags here are non-null.
 */
class LinkRating(
    val url: String,
    val isLiked: Boolean,
    val isDisliked: Boolean,
)
