/*
 * Supplies one FeedListFragment per FeedPage to a ViewPager2. A pending id given at construction
 * is used up by the first updateItems call, which clears isSelected on that page and its direct
 * neighbours. createFragment then passes the old flag to the new fragment and sets the page's flag
 * back to true.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.FeedListFragment

class FeedPagerAdapter(fragment: Fragment, private var pendingId: Long?) : FragmentStateAdapter(fragment) {

    var items: List<FeedPage> = listOf()
        private set

    /**
     * AllItem counts as id -1 and the first matching index wins; an unknown id falls back to 0,
     * the first page.
     */
    fun indexOfItemId(id: Long): Int {
        for ((index, item) in items.withIndex()) {
            val actualId = when (item) {
                is FeedPage.AllItem -> -1L
                is FeedPage.SpecificItem -> item.id
            }
            if (actualId == id) return index
        }
        return 0
    }

    fun updateItems(value: List<FeedPage>) {
        // Set first, so the pending id's index below is looked up in the new list.
        this.items = value
        val pendingId = this.pendingId
        if (pendingId != null) {
            val currentIndex: Int = indexOfItemId(pendingId)
            val before = currentIndex - 1
            // The window is clamped to the list bounds: with 5 pages and index 0 it clears pages 0
            // and 1, and with an empty list the range 0..-1 is empty.
            for (i in maxOf(0, before)..minOf(value.size - 1, currentIndex + 1)) {
                value[i].isSelected = false
            }
            this.pendingId = null
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position past the list gets a fragment built without arguments.
        if (position >= itemCount) {
            return FeedListFragment()
        }
        val item = items[position]
        val selected = item.isSelected
        // Only the first fragment created for a cleared page receives false; fragments created
        // later see the flag already reset.
        if (!item.isSelected) {
            items[position].isSelected = true
        }
        val (id, url) = when (item) {
            is FeedPage.AllItem -> -1L to ""
            is FeedPage.SpecificItem -> item.id to item.url
        }
        return FeedListFragment.newInstance(id, url, selected)
    }
}
