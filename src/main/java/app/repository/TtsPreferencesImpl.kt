/*
 * Keeps the last played link under the "tts_play_link" key, which reads as null until set. Writing
 * null removes the key, as putString does with a null value.
 */
package app.repository

import android.content.SharedPreferences
import app.context.PrefsStore

class TtsPreferencesImpl(
    private val preferences: SharedPreferences,
    private val storage: PrefsStore
):LastUrlStore {
        override var lastUrl: String?
        get() = preferences.getString("tts_play_link", null)
        set(value) {
            val editor = preferences.edit()
            editor.putString("tts_play_link", value)
            editor.apply()
        }


}
