/*
 * Posts a notification with a title, expandable text, an optional large image and an optional tap
 * action, but only when notifications are enabled for the app. Each call registers the channel
 * before building the notification.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.core.areNotificationsEnabled
import com.solrilix.newsaggregatorwidget.R

class NotificationPresenter(private val context: Context) : NotificationsHandler {

    override fun showNotification(title: String, message: String?, bitmap: Bitmap?, pendingIntent: PendingIntent?) {
        if (!areNotificationsEnabled(context)) return
        // Creating a channel whose id already exists does not add a second channel, so calling
        // this on every show creates no duplicates.
        createChannel()

        // This channel id must match the one created in createChannel; on API 26 and later, a
        // notification posted to a missing channel is not shown.
        val builder = NotificationCompat.Builder(context, "channelID")
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.news_not_ic)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        bitmap?.let { builder.setLargeIcon(it) }

        val notificationManager = NotificationManagerCompat.from(context)
        val notification = builder.build()
        // The id is fixed at 0, so each call replaces any notification still shown from an earlier
        // call.
        notificationManager.notify(0, notification)
    }

    private fun createChannel() {
        // Channels exist only from API 26 on; on older versions nothing is registered and the
        // builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "channelName"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("channelID", name, importance)
            val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object
}
