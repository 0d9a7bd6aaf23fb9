/*
 * Backs a ViewPager2 with one page per NewsDetailModel. Assigning items replaces the list and
 * redraws every page through notifyDataSetChanged.
 */
package app.newsdetail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import news.model.NewsDetailModel

abstract class AbstractNewsPagerAdapter(
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    var items: List<NewsDetailModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size
}
