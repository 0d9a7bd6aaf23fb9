/*
 * Gson-mapped like, view and dislike counts for one feed item, keyed by its url.
 */
package app.feed.model

import com.google.gson.annotations.SerializedName

data class FeedItemMetaInfo (
    @SerializedName("url") val url: String,
    @SerializedName("likes") val likes: Int,
    @SerializedName("views") val views: Int,
    @SerializedName("dislikes") val dislikes: Int
)
