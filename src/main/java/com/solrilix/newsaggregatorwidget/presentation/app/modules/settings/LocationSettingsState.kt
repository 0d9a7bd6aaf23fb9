/*
 * Closed set of location settings screen states; only SearchState carries data, its searching
 * flag.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.settings

sealed class LocationSettingsState{
    object Initial : LocationSettingsState()
    object Dismissed : LocationSettingsState()
    object Applied : LocationSettingsState()
    class SearchState(val searching: Boolean) : LocationSettingsState()
}
