/*
 * A viewed item's URL plus whether it has been sent. Equality and the hash both use url and
 * isSent, so a set can hold the same URL once as sent and once as unsent.
 */
package app.news.entity

class ViewedNews(
    val url: String,
    val isSent: Boolean = false,
) {
    /**
     * Same url with different isSent values counts as two entries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewedNews) return false
        if (url != other.url) return false
        if (isSent != other.isSent) return false
        return true
    }

    override fun hashCode(): Int {
        // Both fields feed the hash, matching equals, so equal objects always hash alike.
        return url.hashCode() * 31 + isSent.hashCode()
    }

    override fun toString(): String {
        return "ViewedNews(url=$url, isSent=$isSent)"
    }
}
