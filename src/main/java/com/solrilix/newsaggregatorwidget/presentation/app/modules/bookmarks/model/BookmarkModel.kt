/*
 * A parcelable list row for one bookmark, holding its id, title, checked state and position.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks.model

import android.os.Parcelable
import items.ListItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class BookmarkModel(
    val bookmarkId: Long,
    val title: String,
    val isChecked: Boolean,
    val position: Long
) : ListItem, Parcelable
