/*
 * Navigation targets for a tapped item: its link in a browser or in-app fragment.
 */
package com.solrilix.newsaggregatorwidget.presentation.app.modules.base

sealed interface NavigationEvent {
    data class OpenInBrowser(val link: String) : NavigationEvent
    data class OpenFragment(val feedId: Long, val link: String) : NavigationEvent
}
