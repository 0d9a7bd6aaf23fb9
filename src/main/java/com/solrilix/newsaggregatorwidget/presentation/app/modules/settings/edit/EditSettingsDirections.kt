/*
 * Builds the navigation requests from the readable news screen to an edit dialog for one Feed and
 * to a delete dialog. Each nested data class keeps its arguments together with a fixed action id
 * and packs them into a new Bundle whenever arguments is read. The companion factories only
 * construct these classes and hand them back as NavDirections.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.data.model.Feed
import java.io.Serializable

class EditSettingsDirections {
    data class ActionReadableNewsFragmentToEditSettingsDialog(
        val key: String,
        val feed: Feed,
        val enabled: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_readableNewsFragment_to_editSettingsDialog

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("key", this.key)
                // The check is made on the Feed class, not on the instance, so every feed takes
                // the same branch. When Feed implements both interfaces, Parcelable wins.
                if (Parcelable::class.java.isAssignableFrom(Feed::class.java)) {
                    result.putParcelable("feed", this.feed as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Feed::class.java)) {
                    result.putSerializable("feed", this.feed as Serializable)
                } else {
                    // This exception surfaces only when arguments is read, not when the direction
                    // object is constructed.
                    throw UnsupportedOperationException(Feed::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putBoolean("enabled", this.enabled)
                return result
            }
    }

    /**
     * Carries the same four string arguments under the same keys as the question dialog direction
     * in the app settings, but with a different action id.
     */
    data class ActionReadableNewsFragmentToDeleteSettingsDialog(
        val title: String,
        val key: String,
        val summary: String,
        val applyButtonText: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_readableNewsFragment_to_deleteSettingsDialog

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

    companion object {
        fun actionToEditSettingsDialog(
            key: String,
            feed: Feed,
            enabled: Boolean
        ): NavDirections = ActionReadableNewsFragmentToEditSettingsDialog(key = key, feed = feed,
                enabled = enabled)

        fun actionToDeleteSettingsDialog(
            title: String,
            key: String,
            summary: String,
            applyButtonText: String
        ): NavDirections = ActionReadableNewsFragmentToDeleteSettingsDialog(
            title = title,
            key = key,
            summary = summary,
            applyButtonText = applyButtonText
        )

    }
}
