/*
 * Holds a URL with like and dislike flags, either of which may be null.
 */
package app.mapper

data class LocalUserRate(
    val url: String,
    val isLikeSet: Boolean?,
    val isDislikeSet: Boolean?
)
