/*
 * Declares a dialog preference that shows the number picker layout and keeps an integer default
 * value.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import com.solrilix.newsaggregatorwidget.R

class NumberPickerDialogPreference(context: Context, set: AttributeSet) :
    DialogPreference(context, set) {

  init {
    initLayout(context, set)
  }

  private fun initLayout(context: Context, set: AttributeSet) {
    setDialogLayoutResource(R.layout.number_picker_layout)
  }

  /**
   * Falls back to 20 when the XML default attribute has no integer value.
   */
  override fun onGetDefaultValue(a: TypedArray, index: Int) = a?.getInt(index, 20)

  private var defaultValue = 20
}
