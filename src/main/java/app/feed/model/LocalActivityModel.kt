/*
 * Gson-mapped record of local rating changes, held as four url lists: likes added, dislikes added,
 * likes removed and dislikes removed.
 */
package app.feed.model

import com.google.gson.annotations.SerializedName

data class LocalActivityModel(
    @SerializedName("urlsLikeAdded") val urlsLikeAdded: List<String>,
    @SerializedName("urlsDislikeAdded") val urlsDislikeAdded: List<String>,
    @SerializedName("urlsLikeRemoved") val urlsLikeRemoved: List<String>,
    @SerializedName("urlsDislikeRemoved") val urlsDislikeRemoved: List<String>
)
