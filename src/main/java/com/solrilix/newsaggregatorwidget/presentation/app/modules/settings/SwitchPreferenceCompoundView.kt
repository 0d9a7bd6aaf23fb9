/*
 * A preference row with a title, a summary and a switch. The text comes from XML attributes when
 * the row is built, and taps on the switch go to a Kotlin callback. Each property setter copies
 * its value onto the bound views, so the binding has to be created before init calls them.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.CompoundSwitchPreferenceBinding

class SwitchPreferenceCompoundView constructor(
    context: Context,
    attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {

    /**
     * Declared before init so that it exists when init calls the title and summary setters.
     */
    private val binding = CompoundSwitchPreferenceBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String = ""
        set(value) {
            field = value
            binding.titleText.text = value
        }

    var summary: String = ""
        set(value) {
            field = value
            binding.summaryText.text = value
        }

    /**
     * Only reflects values assigned through this setter; a user tapping the switch changes the
     * widget's state but not this field.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            binding.widgetSwitch.isChecked = value
        }

    /**
     * Changes only whether the switch can be used; the row's text stays unchanged.
     */
    var switchEnabled: Boolean = true
        set(value) {
            field = value
            binding.widgetSwitch.isEnabled = value
        }

    init {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.SwitchPreferenceCompoundView)
        attributes.getString(R.styleable.SwitchPreferenceCompoundView_switchtitle)?.let {
            title = it
        }
        attributes.getString(R.styleable.SwitchPreferenceCompoundView_switchsummary)?.let {
            summary = it
        }
        // Only here do non-blank attribute values make the text views visible; later setter calls
        // change the text but not the visibility.
        if (title.isNotBlank()) {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = title
        }
        if (summary.isNotBlank()) {
            binding.summaryText.visibility = View.VISIBLE
            binding.summaryText.text = summary
        }
        attributes.recycle()
    }

    /**
     * Uses a click listener, so it fires on user taps but not when code sets isChecked; it passes
     * the switch's state as it stands after the tap.
     */
    fun setOnCheckedListener(function: (isChecked: Boolean) -> Unit) {
        binding.widgetSwitch.setOnClickListener {
            function(binding.widgetSwitch.isChecked)
        }
    }
}
