/*
 * Runs the periodic check that posts a notification for a new feed item. On boot, if notifications
 * are enabled, it re-arms a repeating alarm aimed at this same receiver. Every other broadcast,
 * including those alarms, runs the check on an IO coroutine. The check compares the newest item's
 * link with the last notified link kept in SharedPreferences. It notifies only when they differ,
 * then stores the new link and time.
 */
package com.solrilix.newsaggregatorwidget.presentation.notification

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.core.stripImagesAndTrim
import app.core.updateWidgets
import app.imageloader.ImageProvider
import app.notifications.NotificationsHandler
import app.repository.MainListFeedsRepository
import com.solrilix.newsaggregatorwidget.presentation.app.modules.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("UnspecifiedImmutableFlag")
class NotificationFeedReceiver : BroadcastReceiver(), KoinComponent {
    private val feedRepository: MainListFeedsRepository by inject()
    private val imageLoader: ImageProvider by inject()
    private val preferences: SharedPreferences by inject()
    private val notificationManager: NotificationsHandler by inject()

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            // The notification toggle defaults to true, so a device with no stored setting still
            // gets its alarm after a reboot.
            if (preferences.getBoolean(
                    "notification",
                    true
                )
            ) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Request code 0 plus an explicit intent to this receiver always match the same
                // PendingIntent, so re-arming replaces the earlier alarm instead of adding a
                // second one.
                val pending = PendingIntent.getBroadcast(
                    context, 0,
                    Intent(context, NotificationFeedReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                            or PendingIntent.FLAG_MUTABLE
                )
                // The first trigger is the stored last-notification time plus 10,800,000 ms (3 h),
                // or now plus 3 h if none is stored; a notification at 12:00 before reboot gives
                // 15:00, then every 3 h. A trigger time already past fires at once.
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    preferences.getLong(
                        "timeLastNotification",
                        System.currentTimeMillis()
                    ) + 3 * 60 * 60 * 1000,  //3 hours
                    3 * 60 * 60 * 1000.toLong(),  //3 hours
                    pending
                )
            }
        } else {
            val lastFeedLink = preferences.getString("LastLinkNotification", "")
            // goAsync keeps the broadcast, and so the process, alive until the check ends.
            val pendingResult = goAsync()
            CoroutineScope(Dispatchers.IO).launch {
                feedRepository.loadItemAsync()

                // A null last item skips the notification but still reaches the widget refresh and
                // finish below.
                feedRepository.getLastItem()?.let { lastItem ->
                    if (lastFeedLink != lastItem.link) {
                        val notificationIntent = Intent(context, MainActivity::class.java)
                        val notificationPendingIntent =
                            TaskStackBuilder.create(context).run {
                                addNextIntentWithParentStack(notificationIntent)
                                // Extras go on the intent at index 0 of the built stack; if
                                // MainActivity declares a parent, that parent's intent sits at
                                // index 0.
                                editIntentAt(0).let {
                                    it.putExtra("feedId", lastItem.id)
                                    it.putExtra("feed_item_id", lastItem.link)
                                }
                                getPendingIntent(
                                    0,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                )
                            }

                        val title = lastItem.title
                        val description = lastItem.summary?.stripImagesAndTrim()
                        val photoUrl = lastItem.source
                        // A null or blank source skips the image load, and a failed load becomes
                        // null through getOrNull, so the notification still shows without a
                        // picture.
                        val photoBitmap = if (photoUrl.isNullOrBlank()) null
                        else imageLoader.blockingGet(photoUrl).getOrNull()


                        notificationManager.showNotification(
                            title,
                            description,
                            photoBitmap,
                            notificationPendingIntent
                        )
                        // Stored only after showing, so the next check compares against this link
                        // and the boot path schedules from this time.
                        preferences.edit()
                            .putString("LastLinkNotification", lastItem.link)
                            .putLong("timeLastNotification", System.currentTimeMillis()).apply()
                    }
                }
                // Runs on every non-boot broadcast, whether or not a notification was shown, and
                // must come before finish.
                context.updateWidgets()
                pendingResult.finish()
            }
        }
    }
}
