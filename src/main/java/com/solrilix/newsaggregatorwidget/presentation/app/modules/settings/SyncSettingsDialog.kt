/*
 * Offers server sync, local sync or cancel in a bottom sheet. Each choice sends a fixed string
 * under the key "settings_sync" to setPreviousResult. Cancelling the dialog also sends
 * "cancel_sync", so the caller gets an answer either way.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.setPreviousResult
import app.ui.binding.SyncSettingsDialogBinding
import presentation.base.BaseBottomSheetDialog

class SyncSettingsDialog : BaseBottomSheetDialog<SyncSettingsDialogBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SyncSettingsDialogBinding =
        SyncSettingsDialogBinding::inflate

    /**
     * The cancel button sends the same value as cancelling the dialog, so the caller treats both
     * the same way.
     */
    private fun onCancelSyncClicked(view: View) {
        setPreviousResult("settings_sync", "cancel_sync")
        dismiss()
    }

    private fun onServerSyncClicked(view: View) {
        setPreviousResult("settings_sync", "server_sync")
        dismiss()
    }

    private fun onLocalSyncClicked(view: View) {
        setPreviousResult("settings_sync", "local_sync")
        dismiss()
    }

    override fun initViews() {
        super.initViews()
        binding.apply {
            applyServerSyncButton.setOnClickListener(this@SyncSettingsDialog::onServerSyncClicked)
            applyLocalSyncButton.setOnClickListener(this@SyncSettingsDialog::onLocalSyncClicked)
            cancelButton.setOnClickListener(this@SyncSettingsDialog::onCancelSyncClicked)
        }
    }

    /**
     * Runs for back presses and taps outside the sheet. The button handlers close the sheet with
     * dismiss(), which does not call onCancel, so each path sends one result.
     */
    override fun onCancel(dialog: DialogInterface) {
        setPreviousResult("settings_sync", "cancel_sync")
        super.onCancel(dialog)
    }
}
