/*
 * Models the pages of the feed pager: one shared page for all items and one page per specific
 * source. Each page carries a mutable isSelected flag that defaults to true.
 */
package adapter

sealed class FeedPage(var isSelected: Boolean = true) {

    object AllItem : FeedPage()

    class SpecificItem(val id: Long, val title: String, val url: String) : FeedPage() {
        /**
         * Equality and hashing use only id, title and url, so the mutable isSelected flag never
         * affects comparisons.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SpecificItem) return false
            if (id != other.id) return false
            if (title != other.title) return false
            if (url != other.url) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + url.hashCode()
            return result
        }

        override fun toString(): String {
            return "Specific(id=$id, title=$title, url=$url)"
        }
    }
}
