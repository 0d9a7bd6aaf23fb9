/*
 * Builds the navigation action that goes from the news details pager to the add-to-bookmarks
 * dialog and packs the news link into the action's argument Bundle. The outer class has a private
 * constructor and only groups the action with its factory.
 */
package newsdetail

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class NewsDetailsDirections private constructor() {
    data class ActionNewsDetailsViewPagerFragmentToAddInBookmarksDialogFragment(
        val link: String = ""
    ) : NavDirections {
        override val actionId: Int = R.id.action_newsDetailsViewPagerFragment_to_addInBookmarksDialogFragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key "link" must match the argument name the dialog reads. With the default
                // empty link, an empty string is stored rather than nothing.
                result.putString("link", this.link)

                return result
            }
    }

    companion object {
        fun createAddBookmarkAction(link: String = ""): NavDirections =
            ActionNewsDetailsViewPagerFragmentToAddInBookmarksDialogFragment(link)
    }
}
