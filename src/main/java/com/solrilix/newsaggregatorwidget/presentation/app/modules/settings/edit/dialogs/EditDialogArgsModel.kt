/*
 * Parcelable result of the feed edit dialog: edited name and URL, unchanged feed id, and enabled
 * flag.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit.dialogs

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EditDialogArgsModel(
    val feedName: String?,
    val feedUrl: String,
    val feedId: Long,
    val feedEnable: Boolean
): Parcelable
