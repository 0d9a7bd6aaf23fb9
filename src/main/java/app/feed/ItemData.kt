/*
 * Holds one news row; the equals generated for this data class is what NewsAdapter's diff uses to
 * decide whether a row needs rebinding.
 */
package app.feed

import java.util.Date

data class ItemData(
    var feedId: Long = -1L,
    var title: String = "",
    var description: String = "",
    var url: String = "",
    var nameFeed: String = "",
    var pubDate: Date = Date(),
    var link: String = "",
    var likes: Int = 0,
    var views: Int = 0,
    val isPlayingTrack: Boolean = false
)
