package app.news.entity

import java.util.Date

/**
 * Dates are stored as epoch milliseconds; a NULL column reads back as null.
 */
class Converters {
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    fun dateToTimestamp(date: Date?): Long? = date?.time
}
