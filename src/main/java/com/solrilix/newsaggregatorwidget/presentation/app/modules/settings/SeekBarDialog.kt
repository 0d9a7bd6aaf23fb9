/*
 * Lets the user pick a number on a slider whose range, starting value and title come from
 * navigation arguments. Save sends the slider's current value to setPreviousResult under args.key
 * and closes the sheet.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.core.setPreviousResult
import app.settings.SeekBarDialogArgs
import app.ui.binding.SeekBarLayoutBinding
import presentation.base.BaseBottomSheetDialog

class SeekBarDialog : BaseBottomSheetDialog<SeekBarLayoutBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SeekBarLayoutBinding
        get() = SeekBarLayoutBinding::inflate

    private val args by navArgs<SeekBarDialogArgs>()

    private fun onConfirmClicked(view: View) {
        setPreviousResult(args.key, binding.transparencySlider.value)
        dismiss()
    }

    override fun initViews() {
        super.initViews()
        binding.apply {
            transparencySlider.apply {
                // The upper bound is set before the lower bound, then the value; the value must
                // fall inside valueFrom and valueTo.
                valueTo = args.max
                valueFrom = args.min
                value = args.value
                // A step of 1 keeps the value on whole numbers counted from valueFrom.
                stepSize = 1.0f
            }
            transparencySlider.value = args.value
            settingsTitle.text = args.title
            // The bound labels drop any fraction; with max 100.0 and isNeedPercent true this shows
            // "100%", and otherwise "100".
            maxLabel.text =
                if (args.isNeedPercent) "${args.max.toInt()}%" else args.max.toInt().toString()
            minLabel.text =
                if (args.isNeedPercent) "${args.min.toInt()}%" else args.min.toInt().toString()
            saveButton.setOnClickListener(this@SeekBarDialog::onConfirmClicked)
        }
    }
}
