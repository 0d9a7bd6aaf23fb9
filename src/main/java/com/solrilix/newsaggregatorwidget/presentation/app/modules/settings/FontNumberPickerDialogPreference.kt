/*
 * Declares a dialog preference that shows the number picker layout and keeps its default value as
 * a string.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import com.solrilix.newsaggregatorwidget.R

class FontNumberPickerDialogPreference(context: Context, attrs: AttributeSet) :
    DialogPreference(context, attrs) {

  init {
    initLayout(context, attrs)
  }

  /**
   * The default is read as a string, whereas NumberPickerDialogPreference reads an integer from
   * the same kind of attribute.
   */
  override fun onGetDefaultValue(a: TypedArray, index: Int) = a?.getString(index)

  fun initLayout(context: Context, attrs: AttributeSet) {
    setDialogLayoutResource(R.layout.number_picker_layout)
  }
}
