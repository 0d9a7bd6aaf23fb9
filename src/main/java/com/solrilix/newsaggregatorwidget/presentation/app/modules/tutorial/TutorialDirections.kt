/*
 * Supplies the navigation action from the tutorial flow to the menu as a destination-free
 * NavDirections.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.solrilix.newsaggregatorwidget.R

class TutorialDirections {
  companion object {
    fun toMenu(): NavDirections = ActionOnlyNavDirections(R.id.action_widgetSetupFragment_to_menuFragment)
  }
}
