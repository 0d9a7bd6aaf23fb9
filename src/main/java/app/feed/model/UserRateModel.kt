/*
 * Gson-mapped rating by one user for one url, with separate liked and disliked flags.
 */
package app.feed.model

import com.google.gson.annotations.SerializedName

data class UserRateModel(
    @SerializedName("url") val url: String,
    @SerializedName("liked") val isLiked: Boolean,
    @SerializedName("disliked") val isDisliked: Boolean
)
