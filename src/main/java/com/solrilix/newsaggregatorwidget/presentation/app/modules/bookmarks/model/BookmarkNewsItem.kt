/*
 * A mutable, parcelable news entry kept in a bookmark; description and mediaLink may be null.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class BookmarkNewsItem(
    var bookmarkId: Long,
    var title: String,
    var description: String?,
    var pubDate: Date,
    var nameFeed: String,
    var mediaLink: String?,
    var link: String,
    var likes: Int,
    var views: Int
) : Parcelable
