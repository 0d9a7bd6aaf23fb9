/*
 * Shows a single-choice list built at runtime from args.entries, with the entry equal to
 * args.selected checked. When the user picks an entry, the matching item of args.entriesValue goes
 * to setPreviousResult under args.key and the sheet closes.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs
import com.solrilix.newsaggregatorwidget.R
import app.core.setPreviousResult
import app.settings.RadioDialogArgs
import app.ui.binding.RadioDialogBinding
import presentation.base.BaseBottomSheetDialog

class RadioDialog : BaseBottomSheetDialog<RadioDialogBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> RadioDialogBinding
        get() = RadioDialogBinding::inflate

    private val args by navArgs<RadioDialogArgs>()

    /**
     * The button's label is mapped back to its position, so entries and entriesValue must be
     * parallel; if entries is ["Small", "Large"] and entriesValue is ["s", "l"], picking "Large"
     * gives index 1 and sends "l". Duplicate labels always resolve to the first one.
     */
    private fun onRadioChecked(group: RadioGroup, checkedId: Int) {
        val checked = group.findViewById<RadioButton>(checkedId)!!
        args.entries.indexOf(checked.text).let {
            setPreviousResult(args.key, args.entriesValue[it])
        }
        dismiss()
    }

    override fun initViews() {
        super.initViews()
        binding.apply {
            // Stays 0 if no entry matches args.selected. generateViewId never returns 0, so no
            // button matches that id.
            var checkedId = 0
            args.entries.forEach {
                val radioButton = RadioButton(requireContext()).apply {
                    text = it
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                    textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Margins are in raw pixels, while the textSize below is in sp.
                        setMargins(0, 0, 0, 24)
                    }
                    textSize = 18.toFloat()
                    id = View.generateViewId()
                    typeface = ResourcesCompat.getFont(context, R.font.inter)
                }
                if (it == args.selected) {
                    checkedId = radioButton.id
                }
                radioGroup.addView(radioButton)
            }
            radioGroup.check(checkedId)
            // The listener is attached after the initial check so that preselecting an entry does
            // not send a result or dismiss the sheet.
            radioGroup.setOnCheckedChangeListener(this@RadioDialog::onRadioChecked)
            settingsTitle.text = args.title
        }
    }
}
