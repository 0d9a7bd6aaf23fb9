/*
 * Reads the tutorial destination's two flags from a navigation Bundle, treating each missing key
 * as false.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.voice

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the tutorial destination; both flags default to false when not supplied.
 */
data class TutorialFragmentArgs(
    val isConfigured: Boolean = false,
    val loadFeedsByRegion: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TutorialFragmentArgs {
            // Set before reading so the Bundle unparcels with this app's class loader.
            bundle.classLoader = TutorialFragmentArgs::class.java.classLoader
            // A missing key gives false, the same as the constructor defaults.
            return TutorialFragmentArgs(
                if (bundle.containsKey("isConfigured")) bundle.getBoolean("isConfigured") else false,
                if (bundle.containsKey("loadFeedsByRegion")) bundle.getBoolean("loadFeedsByRegion") else false
            )
        }
    }
}
