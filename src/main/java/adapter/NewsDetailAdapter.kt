/*
 * A pager adapter that creates a NewsDetailFragment for each item, passing the item cast to
 * NewsDetailModel along with the feed id given at construction.
 */
package adapter

import androidx.fragment.app.Fragment
import app.newsdetail.AbstractNewsPagerAdapter
import com.solrilix.newsaggregatorwidget.presentation.app.modules.newsdetail.NewsDetailFragment
import news.model.NewsDetailModel

class NewsDetailAdapter(
    fragment: Fragment,
    private val feedId: Long
) : AbstractNewsPagerAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return NewsDetailFragment.newInstance(items[position] as NewsDetailModel, feedId)
    }
}
