package app.notifications

import android.app.PendingIntent
import android.graphics.Bitmap

/**
 * Posts the new-news notification. The bitmap and intent may be null.
 */
interface NotificationsHandler {
    fun showNotification(title: String, message: String?, bitmap: Bitmap?, pendingIntent: PendingIntent?)
}
