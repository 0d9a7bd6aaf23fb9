package core.logging

import android.util.Log

/**
 * Static logging for Java callers that pass their own tag (the billing classes).
 */
object AppLogger {
    @JvmStatic
    fun info(tag: String, text: String) {
        Log.i(tag, text)
    }

    @JvmStatic
    fun error(tag: String, text: String) {
        Log.e(tag, text)
    }

    @JvmStatic
    fun log(tag: String, text: String) {
        Log.d(tag, text)
    }
}
