/*
 * Builds the navigation requests that the app settings screen uses to open its question, seek-bar
 * and radio dialogs. Each nested data class pairs a fixed action id with its argument values.
 * Whenever its arguments are read, it packs those values into a new Bundle under fixed string
 * keys. The companion factories only construct these classes and return them as NavDirections, so
 * a caller hands the result to a navigation controller.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.app

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class AppSettingsDirections {
    data class ActionAppSettingPreferenceFragmentToQuestionSettingsDialog(
        val title: String,
        val key: String,
        val summary: String,
        val applyButtonText: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_appSettingPreferenceFragment_to_questionSettingsDialog

        /**
         * A new Bundle is built on every read. The string keys are the names the destination must
         * read each value under, so renaming a key on one side alone loses that argument.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("key", this.key)
                result.putString("summary", this.summary)
                result.putString("applyButtonText", this.applyButtonText)
                return result
            }
    }

    /**
     * value and isNeedPercent default to 0F and false, so a caller giving only min, max, title and
     * key gets a value of zero with isNeedPercent off.
     */
    data class ToSeekBarDialog(
        val min: Float,
        val max: Float,
        val title: String,
        val key: String,
        val `value`: Float = 0F,
        val isNeedPercent: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.toSeekBarDialog

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The value goes in as given, with no check against the range: value 5F with min
                // 0F and max 1F is passed through unchanged.
                result.putFloat("value", this.`value`)
                result.putFloat("min", this.min)
                result.putFloat("max", this.max)
                result.putString("title", this.title)
                result.putString("key", this.key)
                result.putBoolean("isNeedPercent", this.isNeedPercent)
                return result
            }
    }

    /**
     * Because this data class holds arrays, equality and hashCode compare the array references.
     * Two instances with equal-content but distinct arrays are therefore not equal. Nothing checks
     * that entries and entriesValue have the same length.
     */
    data class ActionAppSettingPreferenceFragmentToRadioDialog(
        val title: String,
        val key: String,
        val selected: String,
        val entries: Array<String>,
        val entriesValue: Array<String>
    ) : NavDirections {
        override val actionId: Int = R.id.action_appSettingPreferenceFragment_to_radioDialog

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("key", this.key)
                result.putString("selected", this.selected)
                result.putStringArray("entries", this.entries)
                result.putStringArray("entriesValue", this.entriesValue)
                return result
            }
    }

    companion object {
        /**
         * Each factory returns the NavDirections interface rather than the nested class, so
         * callers depend only on actionId and arguments.
         */
        fun actionToQuestionSettingsDialog(
            title: String,
            key: String,
            summary: String,
            applyButtonText: String
        ): NavDirections = ActionAppSettingPreferenceFragmentToQuestionSettingsDialog(
            title = title,
            key = key,
            summary = summary,
            applyButtonText = applyButtonText
        )
        fun actionToSeekBarDialog(
            min: Float,
            max: Float,
            title: String,
            key: String,
            value: Float = 0F,
            isNeedPercent: Boolean = false
        ): NavDirections = ToSeekBarDialog(
            min = min,
            max = max,
            title = title,
            key = key,
            `value` = value,
            isNeedPercent = isNeedPercent
        )

        fun actionToRadioDialog(
            title: String,
            key: String,
            selected: String,
            entries: Array<String>,
            entriesValue: Array<String>
        ): NavDirections = ActionAppSettingPreferenceFragmentToRadioDialog(
            title = title,
            key = key,
            selected = selected,
            entries = entries,
            entriesValue = entriesValue
        )
    }
}
