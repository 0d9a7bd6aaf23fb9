/*
 * Draws a preference row with a title and a summary, which it fills from XML attributes when
 * built, and passes taps on its content area to a Kotlin lambda. The setters write straight into
 * the bound text views, so the binding has to exist before init assigns anything.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.solrilix.newsaggregatorwidget.R
import app.ui.binding.CompoundPreferenceBinding

class PreferenceCompoundView(
    context: Context,
    attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet) {

    /**
     * Declared above the init block so that it is built first; the title and summary setters
     * called from init use it.
     */
    private val binding = CompoundPreferenceBinding.inflate(LayoutInflater.from(context), this, true)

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

    init {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.PreferenceCompoundView)
        attributes.getString(R.styleable.PreferenceCompoundView_title)?.let {
            title = it
        }
        attributes.getString(R.styleable.PreferenceCompoundView_summary)?.let {
            summary = it
        }
        // Visibility is switched on only here, from non-blank attribute values; setting title
        // later through the setter changes the text but not the visibility.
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
     * An overload taking a lambda, not an override; the listener goes on contentLayout rather than
     * on this view.
     */
    fun setOnClickListener(function: () -> Unit) {
        binding.contentLayout.setOnClickListener { function() }
    }
}
