package app.extensions

import android.os.Bundle

/**
 * One line of "key=value" pairs for logging; values go through toString, nulls print as "null".
 */
@Suppress("DEPRECATION")
fun Bundle.toLogString(): String = keySet().joinToString(", ") { key -> "$key=${get(key)}" }
