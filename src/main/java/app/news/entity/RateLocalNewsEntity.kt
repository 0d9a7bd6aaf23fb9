package app.news.entity

class RateLocalNewsEntity(
    val url: String,
    val isLikeSet: Boolean?,
    val isDislikeSet: Boolean?,
) {
    /**
     * All three fields must match; a null flag differs from false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RateLocalNewsEntity) return false
        if (url != other.url) return false
        if (isLikeSet != other.isLikeSet) return false
        if (isDislikeSet != other.isDislikeSet) return false
        return true
    }

    /**
     * Null flags hash to 0, so null and false give different hashes.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (isLikeSet?.hashCode() ?: 0)
        result = 31 * result + (isDislikeSet?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RateLocalNewsEntity(url=$url, isLikeSet=$isLikeSet, isDislikeSet=$isDislikeSet)"
    }
}
