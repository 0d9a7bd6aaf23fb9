/*
 * Describes one feed entry whose fields take their values from the JSON keys coverUrl, feedId,
 * title and updated. Equality, hashing and the text form all use these same four fields.
 */
package app.feed.dto

import com.google.gson.annotations.SerializedName

class ItemFeedlyDTO {
    /**
     * Reading a lateinit field before it is set throws, so equals, hashCode and toString need all
     * three strings assigned first.
     */
    @SerializedName("coverUrl")
    lateinit var imageUrl: String

    @SerializedName("feedId")
    lateinit var url: String

    @SerializedName("title")
    lateinit var title: String

    @SerializedName("updated")
    var updated = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemFeedlyDTO) return false
        if (imageUrl != other.imageUrl) return false
        if (url != other.url) return false
        if (title != other.title) return false
        if (updated != other.updated) return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, over the same fields equals
        // compares, so equal objects hash equally.
        var result = imageUrl.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + updated.hashCode()
        return result
    }

    override fun toString(): String {
        return "ItemFeedlyDTO(imageUrl=$imageUrl, url=$url, title=$title, updated=$updated)"
    }
}
