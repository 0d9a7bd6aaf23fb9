/*
 * Builds the navigation action from the location settings screen to the tutorial, carrying one
 * boolean argument in the Bundle that the action hands to its destination.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class LocationSettingsFragmentDirections private constructor() {
  public data class ActionLocationSettingsFragmentToTutorialFragment(
      public val loadFeedsByRegion: Boolean = false
  ) : NavDirections {
    override public val actionId: Int = R.id.action_locationSettingsFragment_to_tutorialFragment

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        
        // Stored under the key "loadFeedsByRegion"; with the default, the destination receives
        // false.
        result.putBoolean("loadFeedsByRegion", this.loadFeedsByRegion)
        
        return result
      }
  }

  companion object {
    public fun toTutorialFragment(loadFeedsByRegion: Boolean): NavDirections =
        ActionLocationSettingsFragmentToTutorialFragment(loadFeedsByRegion)
  }
}
