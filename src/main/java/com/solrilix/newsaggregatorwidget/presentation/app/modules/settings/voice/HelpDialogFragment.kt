package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.voice

import androidx.navigation.fragment.findNavController
import app.context.PrefsStore
import app.navigation.SettingsNavDirections
import app.ui.binding.SelectLocationBottomSheetBinding
import com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial.TutorialFragment
import org.koin.android.ext.android.inject
import presentation.base.BaseBottomSheetDialog
import java.util.concurrent.TimeUnit

/**
 * The region dialog over the start screen: go to settings opens the region screen (loading the region's feeds when
 * the box is checked); remind later asks again after a day and goes on to the news.
 */
class HelpDialogFragment : BaseBottomSheetDialog<SelectLocationBottomSheetBinding>() {

    override val bindingInflater = SelectLocationBottomSheetBinding::inflate
    private val prefs: PrefsStore by inject()

    override fun initViews() {
        // Only its buttons leave it, so the start screen always goes on.
        isCancelable = false
        binding.goToSettingsButton.setOnClickListener {
            val loadFeeds = binding.loadFeedsCheckBox.isChecked
            findNavController().navigate(SettingsNavDirections.createAction(selectLocation = true, loadFeeds = loadFeeds))
            dismiss()
        }
        binding.remindLaterButton.setOnClickListener {
            // TutorialFragment sets the prompt flag again once this time has passed.
            prefs.setLastSyncTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
            prefs.setSoundEnabled(false)
            dismiss()
            (requireParentFragment() as TutorialFragment).navigateNext()
        }
    }
}
