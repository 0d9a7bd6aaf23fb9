/*
 * Runs the app's start screen, which shows a tutorial pager with a skip button, a timed hand-off
 * to the main feed list or to location settings, or a help dialog. observeData asks the view model
 * to choose a destination and reacts to the single navigation event that follows. The TUTORIAL
 * branch attaches the adapter built in initViews to the pager and the dots, then hides the preview
 * through the view model's preview event. Subclasses can replace the adapter and navigateNext.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.solrilix.newsaggregatorwidget.R
import adapter.TutorialPagerAdapter
import model.TutorialStep
import app.context.PrefsStore
import app.ui.binding.FragmentTutorialBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.voice.HelpDialogFragment
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.voice.TutorialFragmentArgs
import com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial.TutorialFragmentViewModel.NavigationEvent
import presentation.base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class TutorialFragment : BaseFragment<FragmentTutorialBinding>() {

    override val bindingInflater = FragmentTutorialBinding::inflate
    private val args by navArgs<TutorialFragmentArgs>()
    private val preferences by inject<PrefsStore>()
    private val viewModel by viewModel<TutorialFragmentViewModel>()

    override fun observeData() {
        // reset offers the splash or location choices only after markShown has run in initViews;
        // before that it yields TUTORIAL.
        viewModel.reset()

        with(viewModel) {
            navigationEvents().observe(viewLifecycleOwner) {
                when (it) {
                    NavigationEvent.TUTORIAL -> {
                        setupTabs()
                        onSetupTabs()
                    }
                    NavigationEvent.SPLASH -> navigateToMainDelayed()
                    NavigationEvent.LOCATION -> navigateToLocationDelayed()
                    NavigationEvent.LOCATION_DIALOG -> {
                        showHelpDialog()
                    }
                    else -> {
                    }
                }
            }


            previewEvents().observe(viewLifecycleOwner) {
                requireBinding.preview.visibility = View.GONE
            }
        }
    }

    /**
     * setupTabs reads this field, so it must be assigned before a TUTORIAL event is handled;
     * otherwise reading the uninitialized lateinit throws.
     */
    lateinit var tutorialAdapter: TutorialPagerAdapter

    override fun initViews() {
        tutorialAdapter = TutorialPagerAdapter(childFragmentManager, true)
        requireBinding.buttonSkip.setOnClickListener { completeTutorial() }
        viewModel.restore()
        viewModel.markShown()
    }

    open fun navigateNext() {
        findNavController().navigate(R.id.mainListFeedsFragment)
    }

    private fun showHelpDialog() {
        val dialog = HelpDialogFragment()
        dialog.show(childFragmentManager, "dialog_tag")
    }

    private fun navigateToLocationDelayed() {
        // With no view, nothing is posted. The isAdded check stops navigation if the fragment was
        // removed during the 1500 ms wait.
        view?.postDelayed({
            if (isAdded) {
                findNavController().navigate(R.id.locationSettingsFragment)
            }
        }, VIEW_PAGER_SCROLL_DELAY)
    }

    private fun navigateToMainDelayed() {
        view?.postDelayed({
            if (isAdded) {
                navigateNext()
            }
        }, VIEW_PAGER_SCROLL_DELAY)
    }

    fun setupTabs() {
        requireBinding.viewPager.adapter = tutorialAdapter
        requireBinding.tabView.setupWithViewPager(requireBinding.viewPager)
        // The preset feeds are loaded only when the navigation arguments say the app is not yet
        // configured.
        if (args.isConfigured.not()) {
            viewModel.loadSettings()
        }
        requireBinding.preview.visibility = View.GONE
        viewModel.navigationEvents()
        viewModel.onTabsShown()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Checking if anything was synced in app and show sound on
        val lastSyncTime = preferences.getLastSyncTime()
        // A stored sync time later than the current time leaves sound unchanged.
        if (System.currentTimeMillis() >= lastSyncTime && preferences.getLastSyncTime() != 0L) {
            preferences.setSoundEnabled(true)
        }
    }

    fun completeTutorial() {
        // Completion is logged only when skip is pressed on the page whose index equals STEP_3's
        // ordinal; skipping earlier still navigates on.
        if (requireBinding.viewPager.currentItem == TutorialStep.STEP_3.ordinal) {
            viewModel.onTutorialDone()
        }
        // This is the same flag setStep sets on the intro page, and it marks the tutorial as seen.
        preferences.setDataSaver(true)
        if (isAdded) {
            navigateNext()
        }
    }

    companion object {
        const val VIEW_PAGER_SCROLL_DELAY = 1500L
    }
}
