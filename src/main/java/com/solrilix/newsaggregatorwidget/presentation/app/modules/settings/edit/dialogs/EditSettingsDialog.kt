/*
 * Bottom-sheet dialog for editing one feed, filled from the navigation args' feed. Typing a URL
 * sends the text to the view model's loadFeeds and shows a progress bar. Each feedNames emission
 * fills the URL field's suggestion list and swaps the progress bar back for the clear button. Save
 * checks both fields, flashes any empty one and shows a toast; if both are filled, it passes an
 * EditDialogArgsModel to setPreviousResult under args.key and dismisses.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit.dialogs

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.navigation.fragment.navArgs
import presentation.base.BaseBottomSheetDialog
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.EditFeedDialogBinding
import app.editdialog.EditDialogFragmentViewModel
import app.editdialog.EditSettingsDialogArgs
import app.core.setPreviousResult
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditSettingsDialog : BaseBottomSheetDialog<EditFeedDialogBinding>() {

    private val feedsViewModel: EditDialogFragmentViewModel by viewModel()
    private val args: EditSettingsDialogArgs by navArgs()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> EditFeedDialogBinding =
        EditFeedDialogBinding::inflate

    /**
     * Pulses the background tint from little_darker_blue to the error colour and back. The REVERSE
     * mode with one repeat gives 1000 ms forward plus 1000 ms back, so 2 s in all. Focus moves to
     * the field first so the user lands on it.
     */
    private fun shakeView(view: View) {
        view.requestFocus()
        val valueAnimator = ValueAnimator.ofObject(
            ArgbEvaluator(),
            resources.getColor(R.color.little_darker_blue),
            resources.getColor(R.color.design_default_color_error)
        )
        valueAnimator.addUpdateListener {
            tintBackground(view, it)
        }
        valueAnimator.duration = 1000
        valueAnimator.repeatMode = ValueAnimator.REVERSE
        valueAnimator.repeatCount = 1
        valueAnimator.start()
    }

    private fun tintBackground(view: View, valueAnimator: ValueAnimator) {
        // SRC_ATOP paints the colour only over the background's own pixels. The filter stays set
        // after the animation, ending on the start colour little_darker_blue.
        view.background.setColorFilter(valueAnimator.animatedValue as Int, PorterDuff.Mode.SRC_ATOP)
    }

    private fun onCleanClicked(view: View) {
        // The empty text also reaches afterTextChanged's blank branch, which hides the clear
        // button as well.
        binding.searchEdit.setText("")
        binding.clearTextButton.visibility = View.GONE
    }

    private fun onSaveClicked(view: View) {
        // The both-blank case goes first so both fields flash with one combined message. Otherwise
        // only the first empty field is flagged. For example, name "  " with URL "x" hits the name
        // branch.
        if (binding.nameEditText.text.isBlank() && binding.searchEdit.text.isBlank()) {
            shakeView(binding.searchEdit)
            shakeView(binding.nameEditText)
            Toast.makeText(
                context,
                getString(R.string.alert_edit_dialog_empty_feedName_and_feedUrl),
                Toast.LENGTH_LONG
            ).show()
            return
        } else if (binding.nameEditText.text.toString().trim().isEmpty()) {
            shakeView(binding.nameEditText)
            Toast.makeText(
                activity,
                getString(R.string.error_dialog_feed_name),
                Toast.LENGTH_LONG
            ).show()
            return
        } else if (binding.searchEdit.text.toString().trim().isEmpty()) {
            shakeView(binding.searchEdit)
            Toast.makeText(
                context,
                getString(R.string.alert_edit_dialog_empty_feedUrl),
                Toast.LENGTH_LONG
            ).show()
            return
        } else {
            // Text is saved untrimmed. The feed id comes from the args because it is not editable
            // here.
            setPreviousResult(args.key, EditDialogArgsModel(
                feedName = binding.nameEditText.text.toString(),
                feedUrl = binding.searchEdit.text.toString(),
                feedId = args.feed.id,
                feedEnable = binding.editReadNowCheckBox.isChecked
            ))
            dismiss()
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    override fun observeData() {
        super.observeData()
        // Each emission builds a new adapter. It also reverses the loading state that
        // afterTextChanged set: the progress bar is hidden and the clear button shown.
        feedsViewModel.feedNames.observe(this.viewLifecycleOwner, { feedNames ->
            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                feedNames
            )
            binding.searchEdit.setAdapter(adapter)
            adapter.notifyDataSetChanged()
            binding.progressBar.visibility = View.GONE
            binding.clearTextButton.visibility = View.VISIBLE
        })
    }

    override fun initViews() {
        super.initViews()
        binding.run {
            // These fields are filled before the TextWatcher is attached below, so the starting
            // URL does not call loadFeeds.
            nameEditText.setText(args.feed.name)
            searchEdit.setText(args.feed.url)
            searchEdit.requestFocus()
            editReadNowCheckBox.isChecked = args.feed.enable
            // Whether the checkbox can be changed comes from args.enabled, separately from its
            // checked state.
            editReadNowCheckBox.isEnabled = args.enabled

            searchEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {}

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // After these three lines the progress bar is visible and the clear button
                    // hidden until feedNames emits. Every non-blank change calls loadFeeds with
                    // the full current text.
                    if (editable != null && !editable.isBlank()) {
                        binding.clearTextButton.visibility = View.VISIBLE
                        binding.progressBar.visibility = View.VISIBLE
                        binding.clearTextButton.visibility = View.GONE
                        feedsViewModel.loadFeeds(editable.toString())
                    } else {
                        // Blank text leaves nothing to clear, so the button is hidden and no load
                        // starts.
                        binding.clearTextButton.visibility = View.GONE
                    }
                }
            })
            clearTextButton.setOnClickListener { onCleanClicked(it) }
            applyButton.setOnClickListener { onSaveClicked(it) }
            cancelButton.setOnClickListener { onCancelClicked(it) }
        }
    }
}
