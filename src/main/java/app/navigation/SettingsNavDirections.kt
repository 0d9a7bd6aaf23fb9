/*
 * Builds the navigation action to the location settings screen with three boolean arguments.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R.id as ViewIds

class SettingsNavDirections private constructor() {

    companion object {
        /**
         * All flags default to false, so createAction() with no arguments puts three false values
         * in the bundle.
         */
        fun createAction(
            selectLocation: Boolean = false,
            loadFeeds: Boolean = false,
            fromMenu: Boolean = false,
        ): NavDirections = ActionGlobalLocationSettingsFragment(
            selectLocation = selectLocation,
            loadFeeds = loadFeeds,
            fromMenu = fromMenu,
        )
    }

    /**
     * A data class, so two directions with equal flags compare equal.
     */
    private data class ActionGlobalLocationSettingsFragment(
        val selectLocation: Boolean = false,
        val loadFeeds: Boolean = false,
        val fromMenu: Boolean = false,
    ): NavDirections {

        override val actionId: Int
            get() = ViewIds.action_global_locationSettingsFragment

        /**
         * Builds a fresh Bundle on each read; these key strings are the names the destination
         * reads its arguments by.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("selectLocation", selectLocation)
                putBoolean("loadFeeds", loadFeeds)
                putBoolean("fromMenu", fromMenu)
            }
    }
}
