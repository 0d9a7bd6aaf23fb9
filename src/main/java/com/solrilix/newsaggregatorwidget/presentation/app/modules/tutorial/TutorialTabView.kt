/*
 * Draws the dot indicator under a tutorial pager. setupWithViewPager builds one 8dp dot for each
 * page except the last and replaces any existing children with them. It also registers a page
 * listener that gives the dot at the selected index the selected background and resets the others.
 * At setup, the last dot is marked.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.solrilix.newsaggregatorwidget.R
import app.core.SimplePageChangeListener

/**
 * Show tutorial carousel indicator
 */
class TutorialTabView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private fun createTab(edge: Boolean): View {
        val params = LayoutParams(
            resources.getDimensionPixelSize(R.dimen.size_8dp),
            resources.getDimensionPixelSize(R.dimen.size_8dp)
        )
        if (edge) {
            params.marginStart = resources.getDimensionPixelSize(R.dimen.size_8dp)
            params.marginEnd = resources.getDimensionPixelSize(R.dimen.size_8dp)
        }
        return View(context).apply {
            this.layoutParams = params
            setBackgroundResource(R.drawable.tab_item_default)
        }
    }

    fun resetTabBackground(view: View) {
        view.setBackgroundResource(R.drawable.tab_item_default)
    }


    fun selectTabBackground(view: View) {
        view.setBackgroundResource(R.drawable.tab_item_selected)
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        // One fewer dot than count reports, e.g. 4 gives 3 dots. No adapter gives 0 dots, and then
        // tabs.last() throws.
        val countItems = viewPager.adapter?.count?.minus(1) ?: 0
        val tabs = ArrayList<View>()
        // With 3 dots, w 0 and w 2 are edges and get 8dp start and end margins, while the middle
        // dot gets none.
        for (w in 0 until countItems) {
            tabs += createTab(w == 0 || w == countItems - 1)
        }
        // Each call adds another listener; earlier listeners stay on the pager and keep updating
        // their own old dot lists.
        viewPager.addOnPageChangeListener(object : SimplePageChangeListener() {
            override fun onPageSelected(position: Int) {
                // On the final page the position has no dot (for example, position 3 of 4 pages),
                // so every dot is reset.
                tabs.forEachIndexed { index, view ->
                    if (index == position) {
                        selectTabBackground(view)
                    } else {
                        resetTabBackground(view)
                    }
                }
            }
        })
        removeAllViews()
        tabs.forEach {
            addView(it)
        }
        tabs.last().let {
            selectTabBackground(it)
        }

    }
}
