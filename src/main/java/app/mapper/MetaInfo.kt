/*
 * Holds the like, view and dislike counts for one URL.
 */
package app.mapper

data class MetaInfo(
    val url: String,
    val likes: Int,
    val views: Int,
    val dislikes: Int,
)
