/*
 * Defines the two navigation actions that leave the bookmarks list. One opens the add-bookmark
 * dialog with an id and title, and the other opens bookmark details with a bookmark id and title.
 * Each action packs its two values into a new Bundle when its arguments are read. The companion's
 * factory functions return them typed as NavDirections, ready for navigate().
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class BookmarksDirections {
    data class ActionBookmarksFragmentToAddBookmarkDialogFragment(val id: Long, val title: String) :
        NavDirections {
        override val actionId = R.id.action_bookmarksFragment_to_addBookmarkDialogFragment

        override val arguments: Bundle
            get() {
                val args = Bundle()
                // This action uses the keys "id" and "title", unlike the details action's
                // "bookmarkId" and "bookmarkTitle", and each set must match its own destination.
                args.putLong("id", this.id)
                args.putString("title", this.title)
                return args
            }
    }

    data class ActionBookmarksFragmentToBookmarkDetailsFragment(
        val bookmarkId: Long,
        val bookmarkTitle: String
    ) :
        NavDirections {
        override val actionId = R.id.action_bookmarksFragment_to_bookmarkDetailsFragment

        override val arguments: Bundle
            get() {
                val args = Bundle()
                args.putLong("bookmarkId", this.bookmarkId)
                args.putString("bookmarkTitle", this.bookmarkTitle)
                return args
            }
    }

    companion object BookmarksDirectionsFactory {
        fun actionToAddBookmark(id: Long, title: String): NavDirections =
            ActionBookmarksFragmentToAddBookmarkDialogFragment(id, title)

        fun actionToBookmarkDetails(bookmarkId: Long, bookmarkTitle: String): NavDirections =
            ActionBookmarksFragmentToBookmarkDetailsFragment(bookmarkId, bookmarkTitle)
    }
}
