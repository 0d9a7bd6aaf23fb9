package app.settings

import app.header.TitleBuilder

/**
 * The "all news" header row of the subscriptions list.
 */
data class HeaderItem(val title: TitleBuilder) : Identifiable {
    /**
     * Feed ids start at 1, so the header's id never matches a feed.
     */
    override fun getStableId(): Long = -1L
}
