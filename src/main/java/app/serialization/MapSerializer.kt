/*
 * Converts a string map to one string and back. Each entry is key, tab, value, then a NUL. An
 * empty map becomes null, and null parses to an empty map.
 */
package app.serialization

import androidx.collection.ArrayMap
import android.util.Log

fun deserialize(s: String?): Map<String, String> {
    if (s == null) {
        return emptyMap()
    }

    // Dropping trailing empty pieces removes the one left after the final NUL.
    val items = s.split(mapEntryLimiter).dropLastWhile { it.isEmpty() }

    if (items.isEmpty()) {
        Log.w("MapSerializer", "Incorrect serialization: empty map should be serialized into null value!")
        return emptyMap()
    }

    val result = ArrayMap<String, String>(items.size)

    for (item in items) {
        val keyValueItems = item.split(keyValueLimiter)

        // if there is no any key limiter in entry, then it is a key without a value:
        if (keyValueItems.size == 1) {
            result[keyValueItems[0]] = ""
        } else {
            // Text after a second tab is dropped, and a repeated key keeps its last value.
            result[keyValueItems[0]] = keyValueItems[1]
        }
    }

    return result
}

fun Map<String, String>.serialize(): String? {
    if (isEmpty()) {
        return null
    }

    val builder = StringBuilder()

    for ((key, value) in this) {
        builder.append(key)
        builder.append(keyValueLimiter)
        builder.append(value)
        builder.append(mapEntryLimiter)
    }

    return builder.toString()
}

private const val mapEntryLimiter = '\u0000'
private const val keyValueLimiter = '\t'
