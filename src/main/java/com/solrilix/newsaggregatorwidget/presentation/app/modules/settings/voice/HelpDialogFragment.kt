package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.voice

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.solrilix.newsaggregatorwidget.R

/**
 * Help shown over the tutorial: tells the user to pick a region for the news feeds.
 */
class HelpDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.help_dialog_title)
            .setMessage(R.string.help_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
