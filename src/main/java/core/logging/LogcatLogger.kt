/*
 * A logger that writes to Logcat under one fixed tag. It splits each message on newlines, so
 * multi-line text and stack traces appear as separate entries at the same level.
 */
package core.logging

import android.util.Log

class LogcatLogger : Logger {

    private val tag = "AllNews"

    override fun warn(text: String) {
        logLines(Log::w, text)
    }

    override fun debug(text: String) {
        logLines(Log::d, text)
    }

    override fun error(text: String) {
        logLines(Log::e, text)
    }

    override fun error(throwable: Throwable) {
        logLines(Log::e, throwable.stackTraceToString())
    }

    override fun error(text: String, throwable: Throwable) {
        // The text comes first, and the stack trace starts on the line after it.
        logLines(Log::e, text + "\n" + throwable.stackTraceToString())
    }

    // Each line is logged separately
    private fun logLines(printer: (String, String) -> Unit, text: String) {
        text.split("\n").forEach { line ->
            printer(tag, line)
        }
    }
}
