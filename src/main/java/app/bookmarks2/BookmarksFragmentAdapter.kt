/*
 * Pager adapter that creates one BookmarkNewsDetailFragment per page from the base class's items
 * and passes each one the category id given at construction.
 */
package app.bookmarks2

import androidx.fragment.app.Fragment
import app.bookmarks.BookmarkNewsDetailFragment
import app.newsdetail.AbstractNewsPagerAdapter
import news.model.NewsDetailModel

class BookmarksFragmentAdapter(fragment: Fragment, private val categoryId: Long) :
    AbstractNewsPagerAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        // The cast throws ClassCastException if the item at this position is not a
        // NewsDetailModel.
        return BookmarkNewsDetailFragment.newInstance(items[position] as NewsDetailModel, categoryId)
    }
}
