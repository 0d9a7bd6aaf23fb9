/*
 * Serves settings from three sources: two values read straight from the SharedPreferences keys,
 * most flags passed through to PrefsStore getters, and one flag from the AppConfiguration
 * singleton. Nothing is cached, so every read goes back to its store.
 */
package app.repository

import android.content.SharedPreferences
import app.analytics.AppConfiguration
import app.context.PrefsStore

/**
 * Implementation for App Settings
 */
class AppPreferencesImpl(
    private val preferences: SharedPreferences,
    private val storage: PrefsStore
): PreferenceStore {
    override fun clearPreferences() {
        // Haptic feedback is set to true only when push is disabled in storage; otherwise the call
        // changes nothing.
        if (!storage.isPushEnabled())
            storage.setHapticFeedback(true)

    }

    override var refreshInterval: Int
        get() = preferences.getInt("clicked", 0)
        set(value) {
            val sharedPref = preferences.edit()

            sharedPref.putInt("clicked", value)
            // apply writes to disk in the background, but later reads in the same process already
            // see the new value from memory.
            sharedPref.apply()
        }


    override val isSyncEnabled get() = storage.isTutorialDone()

    override val isWifiOnly get() = storage.isCompactLayout()

    override val isFirstLaunch: Boolean get() = storage.isSoundEnabled()

    override val isAutoRefresh: Boolean get() = storage.isAutoUpdate()

    override val maxItems: Int
        get() {
            val actionOnClickPref = preferences.getString("action_on_click", null)
            // A missing "action_on_click" value gives 1, while a stored value that is not an
            // integer string makes parseInt throw NumberFormatException.
            return Integer.parseInt(actionOnClickPref ?: "1")
        }

    override val isNotificationsEnabled: Boolean
        get() {
            return AppConfiguration.getInstance().isAnalyticsEnabled()
        }


}
