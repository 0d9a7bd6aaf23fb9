/*
 * Asks a yes-or-no question whose title, summary and confirm label come from navigation arguments.
 * Either button passes a Boolean to setPreviousResult under args.key and then closes the sheet.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.core.setPreviousResult
import app.settings.QuestionSettingsDialogArgs
import app.ui.binding.QuestionSettingsDialogBinding
import presentation.base.BaseBottomSheetDialog

class QuestionSettingsDialog : BaseBottomSheetDialog<QuestionSettingsDialogBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> QuestionSettingsDialogBinding
        get() = QuestionSettingsDialogBinding::inflate

    private val args by navArgs<QuestionSettingsDialogArgs>()

    /**
     * Yes sends true and No sends false. Closing the sheet any other way sends nothing from this
     * class.
     */
    private fun onYesClicked(view: View) {
        setPreviousResult(args.key, true)
        dismiss()
    }

    private fun onNoClicked(view: View) {
        setPreviousResult(args.key, false)
        dismiss()
    }

    /**
     * Calls super first so the base setup runs before the fields are filled and the listeners are
     * attached.
     */
    override fun initViews() {
        super.initViews()
        binding.apply {
            applyButton.text = args.applyButtonText
            settingsTitle.text = args.title
            settingsSummary.text = args.summary

            applyButton.setOnClickListener(this@QuestionSettingsDialog::onYesClicked)
            cancelButton.setOnClickListener(this@QuestionSettingsDialog::onNoClicked)
        }
    }
}
