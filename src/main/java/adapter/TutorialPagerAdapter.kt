/*
 * A fragment pager with one TutorialPageFragment per TutorialStep, in which only the current page
 * is resumed.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial.TutorialPageFragment
import model.TutorialStep

class TutorialPagerAdapter(fragmentManager: FragmentManager, private val showSkipButton: Boolean) :
    FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        // The page count and order follow the TutorialStep enum's declaration order.
        return TutorialStep.values().size
    }

    override fun getItem(position: Int): Fragment {
        val page = TutorialStep.values()[position]
        // Each page gets the step's enum name rather than the enum itself, together with the
        // shared skip-button flag.
        return TutorialPageFragment.newInstance(page.name, showSkipButton)
    }
}
