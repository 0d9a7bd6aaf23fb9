package app.news.entity

class ViewedNewsEntity(
    val url: String,
    val isSend: Boolean = false,
) {
    /**
     * Same url with different isSend values counts as two entries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewedNewsEntity) return false
        if (url != other.url) return false
        if (isSend != other.isSend) return false
        return true
    }

    override fun hashCode(): Int {
        return url.hashCode() * 31 + isSend.hashCode()
    }

    override fun toString(): String {
        return "ViewedNewsEntity(url=$url, isSend=$isSend)"
    }
}
