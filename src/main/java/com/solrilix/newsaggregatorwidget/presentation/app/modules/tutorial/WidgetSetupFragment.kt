package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial

import androidx.navigation.fragment.findNavController
import com.solrilix.newsaggregatorwidget.R
import adapter.TutorialPagerAdapter
import app.core.refreshActionBar

internal class WidgetSetupFragment : TutorialFragment() {

    /**
     * Tabs are set up at once rather than on a TUTORIAL event, and restore and markShown are not
     * called.
     */
    override fun initViews() {
        refreshActionBar()
        // Must be assigned before setupTabs, which reads it.
        tutorialAdapter = TutorialPagerAdapter(childFragmentManager, false)
        requireBinding.buttonSkip.setOnClickListener { completeTutorial() }
        setupTabs()
    }

    override fun navigateNext() {
        // Back to the menu the way the last page goes, not a second menu over the guide.
        findNavController().navigate(TutorialDirections.toMenu())
    }
}
