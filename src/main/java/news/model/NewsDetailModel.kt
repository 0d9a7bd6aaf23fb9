/*
 * Carries one article's detail fields, counters and like state; it is Serializable so it can
 * travel in a Bundle.
 */
package news.model

import java.io.Serializable
import java.util.Date

data class NewsDetailModel(
    val videoLink: String?,
    val imageLink: String?,
    val nameFeed: String,
    val title: String,
    val description: String?,
    val date: Date,
    val link: String,
    val feedId: Long,
    val likes: Int,
    val dislikes: Int,
    val views: Int,
    val isLiked: Boolean,
    val isDisliked: Boolean,
) : Serializable
