/*
 * Builds the navigation action that leads from the voice settings screen to a radio-choice dialog.
 * The companion's factory wraps the five values in a private NavDirections. Each time its
 * arguments getter is read, it packs them into a Bundle under fixed keys, so the dialog must read
 * those same keys. Hashing and text output handle the two string arrays by content.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.voice

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class VoiceSettingsDirections private constructor() {
    private data class RadioDialogAction(
        val title: String,
        val key: String,
        val selected: String,
        val entries: Array<String>,
        val entriesValue: Array<String>
    ) : NavDirections {

        override val actionId = R.id.action_voiceSettingsFragment_to_radioDialog

        /**
         * Builds a new Bundle on every read, so changing a returned Bundle affects neither the
         * action nor later reads.
         */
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

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as RadioDialogAction

            if (title != other.title) return false
            if (key != other.key) return false
            if (selected != other.selected) return false
            if (entries != other.entries) return false
            if (entriesValue != other.entriesValue) return false

            return true
        }

        /**
         * Folds the fields with the usual 31 multiplier in declaration order; the arrays add their
         * content hash, so equal array contents hash alike.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + key.hashCode()
            result = 31 * result + selected.hashCode()
            result = 31 * result + entries.contentHashCode()
            result = 31 * result + entriesValue.contentHashCode()
            return result
        }

        override fun toString(): String {
            return "ActionVoiceSettingsFragmentToRadioDialog(title=$title, key=$key, selected=$selected, entries=${entries.contentToString()}, entriesValue=${entriesValue.contentToString()})"
        }
    }

    companion object {
        /**
         * This is the only way to build the action from outside, because both the outer
         * constructor and the action class are private.
         */
        fun actionToRadioDialog(
            title: String,
            key: String,
            selected: String,
            entries: Array<String>,
            entriesValue: Array<String>
        ): NavDirections =
            RadioDialogAction(
                title,
                key,
                selected,
                entries,
                entriesValue
            )
    }
}
