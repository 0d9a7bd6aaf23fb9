/*
 * Carries three boolean navigation flags for the location settings screen, each false by default,
 * and fromBundle rebuilds them from a Bundle.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class LocationSettingsFragmentArgs(
    val fromMenu: Boolean = false,
    val selectLocation: Boolean = false,
    val loadFeeds: Boolean = false,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LocationSettingsFragmentArgs {

            bundle.classLoader = LocationSettingsFragmentArgs::class.java.classLoader

            // A missing key yields false, matching the constructor defaults. For example, a bundle
            // holding only loadFeeds=true gives (false, false, true).
            val arguments = LocationSettingsFragmentArgs(
                if (bundle.containsKey("fromMenu"))
                    bundle.getBoolean("fromMenu")
                else
                    false,
                if (bundle.containsKey("selectLocation"))
                    bundle.getBoolean("selectLocation")
                else
                    false,
                if (bundle.containsKey("loadFeeds"))
                    bundle.getBoolean("loadFeeds")
                else
                    false
            )
            return arguments
        }
    }
}
