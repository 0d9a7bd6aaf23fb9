/*
 * Builds a settings row from an inflated title/summary layout and fills it from ListCompoundView
 * XML attributes. entries and entriesValue are parallel lists: entries holds the labels and
 * entriesValue the stored values. Once entriesValue has items, assigning summary a value shows the
 * matching label. The row's click and enabled state are applied to the inner content layout, not
 * to this view.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.CompoundPreferenceBinding
import com.solrilix.newsaggregatorwidget.R

class ListCompoundView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {
  private val binding: CompoundPreferenceBinding =
      CompoundPreferenceBinding.inflate(LayoutInflater.from(context), this, true)

  var title = ""
    set(value) {
      field = value
      binding.titleText.text = value
    }

  var summary = ""
    set(value) {
      // Example: with entriesValue ["us","de"] and entries ["United States","Germany"], setting
      // "de" stores and shows "Germany".
      field = if (entriesValue.isNotEmpty()) entryForValue(value) else value
      binding.summaryText.text = field
    }

  var entries: ArrayList<String> = ArrayList()
  var entriesValue: ArrayList<String> = ArrayList()

  /**
   * Only the content layout and the title are enabled or disabled; the summary text is left as it
   * is.
   */
  var viewEnabled = true
    set(value) {
      field = value

      binding.contentLayout.isEnabled = value
      binding.titleText.isEnabled = value
    }

  init {
    val a = context.obtainStyledAttributes(attributeSet, R.styleable.ListCompoundView)

    // Indices within the ListCompoundView styleable: 0 entries, 1 entry values,
    // 2 summary, 3 title, 4 enabled flag
    a.getString(3)?.let { title = it }

    // The summary is set before entry values are loaded below, so an XML summary is shown as
    // written and not mapped.
    a.getString(2)?.let { summary = it }

    a.getTextArray(0)?.forEach {
      entries.add(it.toString())
    }

    a.getTextArray(1)?.forEach {
      entriesValue.add(it.toString())
    }

    viewEnabled = a.getBoolean(4, true)

    if (title.isNotBlank()) {
      binding.titleText.visibility = View.VISIBLE
      binding.titleText.text = title
    }

    if (summary.isNotBlank()) {
      binding.summaryText.visibility = View.VISIBLE
      binding.summaryText.text = summary
    }

    a.recycle()
  }

  private fun entryForValue(value: String): String {
    // The value must be in entriesValue, and entries must line up index by index with
    // entriesValue.
    return entries[entriesValue.indexOf(value)]
  }

  /**
   * Takes a Kotlin lambda and attaches it to the content layout, so taps reach the listener
   * through that inner view.
   */
  fun setOnClickListener(onClick: () -> Unit) {
    binding.contentLayout.setOnClickListener { onClick() }
  }
}
