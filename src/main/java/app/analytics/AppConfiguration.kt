package app.analytics

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.preference.PreferenceManager

/**
 * App-wide switches, one instance for the process; init(Context) runs at start-up.
 * The read-aloud switch is kept in the default preferences under "tts_voice_onoff", the key the
 * settings screens write and the list screens listen to.
 */
class AppConfiguration private constructor() {

    private var preferences: SharedPreferences? = null
    private var mode = 0

    fun init(context: Context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    // Reading aloud is offered from API 24 on; older settings screens hid it up to API 23.
    fun isTtsEnabled(): Boolean = Build.VERSION.SDK_INT > Build.VERSION_CODES.M

    // Offered on this device and switched on by the user.
    fun isTtsAvailable(): Boolean = isTtsEnabled() && isAnalyticsEnabled()

    // The user's read-aloud switch; on until turned off.
    fun isAnalyticsEnabled(): Boolean = preferences?.getBoolean(TTS_KEY, true) ?: true

    fun setAnalyticsEnabled(enabled: Boolean) {
        preferences?.edit()?.putBoolean(TTS_KEY, enabled)?.apply()
    }

    companion object {
        private const val TTS_KEY = "tts_voice_onoff"

        @JvmField
        val instance = AppConfiguration()

        @JvmStatic
        fun getInstance(): AppConfiguration = instance

        // Koin binds the same instance, so injected and static users share it.
        @JvmStatic
        fun create(): AppConfiguration = instance
    }
}
