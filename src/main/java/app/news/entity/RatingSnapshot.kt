/*
 * Holds a link's rating flags and compares by content: snapshots are equal when the url and both
 * nullable flags match, with null counted as different from false.
 */
package app.news.entity

class RatingSnapshot(
    val url: String,
    val likeSet: Boolean?,
    val dislikeSet: Boolean?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingSnapshot) return false
        if (url != other.url) return false
        if (likeSet != other.likeSet) return false
        if (dislikeSet != other.dislikeSet) return false
        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        // Null flags add 0, in line with equals treating two nulls as matching.
        result = 31 * result + (likeSet?.hashCode() ?: 0)
        result = 31 * result + (dislikeSet?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RatingSnapshot(url=$url, likeSet=$likeSet, dislikeSet=$dislikeSet)"
    }
}
