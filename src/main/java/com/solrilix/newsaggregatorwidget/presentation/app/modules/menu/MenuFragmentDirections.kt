/*
 * Supplies the typed navigation action from the menu to location settings, packing its three
 * boolean flags into the Bundle that the navigation component hands to the destination.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.menu

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class MenuFragmentDirections private constructor() {
  private data class ActionMenuFragmentToLocationSettingsFragment(
    val fromMenu: Boolean = true,
    val selectLocation: Boolean = false,
    val loadFeeds: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_menuFragment_to_locationSettingsFragment

    /**
     * A fresh Bundle is built on every read, and its keys must match the destination's declared
     * argument names.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("fromMenu", this.fromMenu)
        result.putBoolean("selectLocation", this.selectLocation)
        result.putBoolean("loadFeeds", this.loadFeeds)
        return result
      }
  }

  companion object {
    /**
     * For example, toLocationSettings(true) yields fromMenu=true, selectLocation=false and
     * loadFeeds=false.
     */
    fun toLocationSettings(
      fromMenu: Boolean = true,
      selectLocation: Boolean = false,
      loadFeeds: Boolean = false
    ): NavDirections = ActionMenuFragmentToLocationSettingsFragment(
      fromMenu,
      selectLocation,
      loadFeeds
    )
  }
}
