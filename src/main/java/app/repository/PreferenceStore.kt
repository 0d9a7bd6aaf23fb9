/*
 * refreshInterval is the only property callers can assign; all the others are read-only.
 */
package app.repository

interface PreferenceStore {
    val isSyncEnabled: Boolean
    val isAutoRefresh: Boolean
    val isFirstLaunch: Boolean
    val isWifiOnly: Boolean
    val isNotificationsEnabled: Boolean
    fun clearPreferences()
    val maxItems: Int
    var refreshInterval: Int
}
