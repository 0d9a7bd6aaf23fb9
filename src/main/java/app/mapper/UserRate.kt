/*
 * Holds a URL with non-null liked and disliked flags for it.
 */
package app.mapper

data class UserRate(
    val url: String,
    val isLiked: Boolean,
    val isDisliked: Boolean
)
