package app.core

import android.content.Context
import android.text.format.DateUtils
import java.time.Instant
import java.util.Date

/**
 * Dates of news items and feeds as the user reads them: relative to now ("5 minutes ago",
 * "yesterday"), in the device's language.
 */
object DateFormatter {

    @JvmStatic
    fun format(context: Context, date: Date): String = format(context, date.time)

    @JvmStatic
    fun format(context: Context, instant: Instant): String = format(context, instant.toEpochMilli())

    private fun format(context: Context, millis: Long): String =
        DateUtils.getRelativeTimeSpanString(
            millis,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE
        ).toString()
}

fun asLongPrettyTime(context: Context, date: Date): String = DateFormatter.format(context, date)
