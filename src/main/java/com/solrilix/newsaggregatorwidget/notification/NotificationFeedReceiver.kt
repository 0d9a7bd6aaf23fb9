/*
 * Posts a notification when the newest feed item changes, checked by a repeating alarm that is set
 * at boot. On boot, if the "notification" preference is on (default true), a wakeup alarm is set
 * to repeat every three hours. Any other broadcast updates the feeds on the IO dispatcher and
 * compares the latest item's link with the last one notified. If the link differs, it shows a
 * notification and stores the new link and time in the default preferences. The notification opens
 * MainActivity with the item's id and can carry a large icon loaded through Glide.
 */
package com.solrilix.newsaggregatorwidget.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.solrilix.newsaggregatorwidget.R
import com.solrilix.newsaggregatorwidget.repository.FeedRepository
import com.solrilix.newsaggregatorwidget.ui.activities.MainActivity
import com.solrilix.newsaggregatorwidget.utils.FragmentUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

class NotificationFeedReceiver : BroadcastReceiver(), KoinComponent {
    private val feedRepository by inject<FeedRepository>()

    override fun onReceive(context: Context, intent: Intent) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            if (prefs.getBoolean("notification", true)) {
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // The intent has no action, so each firing takes the else branch below; 10800000
                // ms is 3 * 60 * 60 * 1000, both for the first delay and for the interval.
                val pintent = PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(context, NotificationFeedReceiver::class.java),
                    0
                )
                // repeat every three hours, counted from the last notification
                am.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    prefs.getLong("timeLastNotification", System.currentTimeMillis()) + 10800000,
                    10800000L,
                    pintent
                )
            }
        } else {
            // With an empty default, any non-empty latest link differs, so the first check after
            // install notifies.
            val linkNews = prefs.getString("LastLinkNotification", "")

            // The empty handler swallows any failure in the update or in building the
            // notification, and invokeOnCompletion finishes the broadcast either way.
            val scope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
            // goAsync keeps the broadcast, and so the process, alive until the check ends or fails.
            val pendingResult = goAsync()

            scope.launch {
                feedRepository.updateFeeds()
                val newLinkNews = feedRepository.getLatestItem().link
                // notify only when the latest item has changed
                if (linkNews != newLinkNews) {
                    val title = feedRepository.getLatestItem().title
                    val text = feedRepository.getLatestItem().description
                    // HTML is stripped for display; a null description stays null.
                    val description = if (text != null) FragmentUtils.cleanHtml(text) else text
                    val linkImage = feedRepository.getLatestItem().imageUrl
                    val feedId = feedRepository.getLatestItem().id

                    showNotification(context, title, description, linkImage, feedId)

                    // This is written only after the notification is shown, so a failure leaves
                    // the old link stored and the next alarm tries again.
                    prefs.edit()
                        .putString("LastLinkNotification", newLinkNews)
                        .putLong("timeLastNotification", System.currentTimeMillis())
                        .apply()
                }
            }.invokeOnCompletion { pendingResult.finish() }
        }
    }

    /**
     * Posts under id 0 on channel "channelID", so each new item's notification replaces the
     * previous one.
     */
    fun showNotification(
        context: Context,
        name: String,
        description: String?,
        linkImage: String?,
        feedId: Long
    ) {
        createChannel(context)

        val resultIntent = Intent(context, MainActivity::class.java)
        // The feed id is put on the stack's first intent before the PendingIntent is made;
        // FLAG_UPDATE_CURRENT lets a later notification's id replace the earlier extra.
        val resultPendingIntent =
            TaskStackBuilder.create(context).run {
                addNextIntentWithParentStack(resultIntent)
                editIntentAt(0).putExtra("feedId", feedId)
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }

        val notification = NotificationCompat.Builder(context, "channelID")
        notification.l(name)
        notification.k(description)
        notification.v(R.drawable.ic_standalone_button)
        val bigPictureStyle = NotificationCompat.c()
        bigPictureStyle.g(description)
        notification.setStyle(bigPictureStyle)
        notification.j(resultPendingIntent)
        notification.f(true)

        if (!TextUtils.isEmpty(linkImage)) {
            notification.setLargeIcon(loadBitmap(context, linkImage))
        }

        val notificationManager =
            NotificationManagerCompat.from(context)
        notificationManager.notify(0, notification.b())
    }

    /**
     * submit starts the load and get blocks the calling thread until the bitmap arrives, throwing
     * if it fails; here the caller runs on the IO dispatcher.
     */
    private fun loadBitmap(context: Context, linkImage: String?): Bitmap {
        val futureTarget = Glide.with(context)
            .asBitmap()
            .load(linkImage)
            .submit()

        return futureTarget.get()
    }

    /**
     * Channels exist only from Android O on; creating one with an id that already exists makes no
     * second channel, so this can run before every notification.
     */
    private fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = 3 //NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("channelID", "channelName", importance)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
