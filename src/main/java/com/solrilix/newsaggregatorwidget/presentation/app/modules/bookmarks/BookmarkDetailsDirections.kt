/*
 * Builds the navigation action from the bookmark details screen to the bookmark pager. It packs
 * the bookmark id and link into the argument Bundle under fixed string keys.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.bookmarks

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class BookmarkDetailsDirections {
    data class ActionBookmarkDetailsFragmentToBookmarkViewPagerFragment(val bookmarkId: Long, val link: String) :
        NavDirections {
        override val actionId = R.id.action_bookmarkDetailsFragment_to_bookmarkViewPagerFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, and its key strings must match
                // the ones the destination looks up.
                val args = Bundle()
                args.putLong("bookmarkId", this.bookmarkId)
                args.putString("link", this.link)
                return args
            }
    }

    companion object BookmarkDetailsDirectionsFactory {
        fun toViewPager(bookmarkId: Long, link: String): NavDirections =
            ActionBookmarkDetailsFragmentToBookmarkViewPagerFragment(bookmarkId, link)
    }
}
