/*
 * Rebuilds dialog arguments from a navigation Bundle and requires all three entries: key, feed and
 * enabled. A missing entry, or a null key or feed, raises IllegalArgumentException, so callers get
 * either a complete object or an exception.
 */
package app.editdialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.solrilix.newsaggregatorwidget.data.model.Feed
import java.io.Serializable

data class EditSettingsDialogArgs(
    val key: String,
    val feed: Feed,
    val enabled: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle):EditSettingsDialogArgs {

            // Points the bundle at the app's class loader so the stored Feed can be unmarshalled
            // before it is read.
            bundle.classLoader = EditSettingsDialogArgs::class.java.classLoader
            val __key: String
            if (bundle.containsKey("key")) {
                val __value = bundle.getString("key")
                if (__value == null) {
                    throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value.")
                }
                __key = __value
            } else {
                throw IllegalArgumentException("Required argument \"key\" is missing and does not have an android:defaultValue")
            }
            val __feed: Feed?
            if (bundle.containsKey("feed")) {
                // This check tests the Feed class itself, so it gives the same outcome for every
                // bundle, and a failure raises UnsupportedOperationException rather than an
                // argument error.
                if (Parcelable::class.java.isAssignableFrom(Feed::class.java) ||
                    Serializable::class.java.isAssignableFrom(Feed::class.java)
                ) {
                    __feed = bundle.get("feed") as Feed?
                } else {
                    throw UnsupportedOperationException(Feed::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__feed == null) {
                    throw IllegalArgumentException("Argument \"feed\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"feed\" is missing and does not have an android:defaultValue")
            }
            val __enabled: Boolean
            if (bundle.containsKey("enabled")) {
                // Presence is checked first because getBoolean returns false for a missing key,
                // which would hide an absent argument.
                __enabled = bundle.getBoolean("enabled")
            } else {
                throw IllegalArgumentException("Required argument \"enabled\" is missing and does not have an android:defaultValue")
            }
            return EditSettingsDialogArgs(__key, __feed, __enabled)
        }
    }
}
