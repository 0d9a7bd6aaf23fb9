/*
 * Counts started activities across the application and switches the notification alarm whenever
 * that count leaves or reaches zero. When an activity starts from zero, it cancels the repeating
 * broadcast to NotificationFeedReceiver. When the last started activity stops, it logs an
 * analytics event if images are shown and sets that broadcast to repeat every three hours. Both
 * alarm steps depend on the "notification" preference, which defaults to true. Destroying an
 * activity while none is started schedules SendLocalMetaJobService.
 */
package app.notifications

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.core.scheduleJob
import app.repository.AppRepository
import app.repository.SettingsStore
import com.solrilix.newsaggregatorwidget.presentation.jobservice.jobs.SendLocalMetaJobService
import com.solrilix.newsaggregatorwidget.presentation.notification.NotificationFeedReceiver
import kotlinx.coroutines.CoroutineScope

@SuppressLint("UnspecifiedImmutableFlag")
class AppVisibilityTracker (
    private val preferencesRepository: SettingsStore,
    private val firebaseAnalytics: AnalyticsTracker,
    private val sharedPreferences: SharedPreferences,
    private val metaInfoRepository: AppRepository,
    private val scope: CoroutineScope
) : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means no activity
     * of the app is started. Every callback that reads or changes it runs on the main thread.
     */
    var activityCount = 0
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }
    override fun onActivityDestroyed(activity: Activity) {
        // Runs only when no activity is started, so destroying an activity while another one is
        // still started schedules nothing.
        if (activityCount == 0) {
            activity.scheduleJob(
                SendLocalMetaJobService::class.java,
                1,
                10000,
                8788
            )
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }
    override fun onActivityResumed(activity: Activity) {

    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }
    override fun onActivityStarted(activity: Activity) {
        val notificationOption = sharedPreferences.getBoolean("notification", true)
        // The check comes before the increment, so only a start from zero cancels the alarm; with
        // one activity already started, a second start just raises the count to 2.
        if(activityCount == 0) {
            if (notificationOption) {
                // The PendingIntent is built with the same request code, target and flags as in
                // onActivityStopped, so it matches the alarm set there and cancel removes it.
                var alarm = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager;
                alarm.cancel(
                    PendingIntent.getBroadcast(
                        activity,
                        0,
                        Intent(activity, NotificationFeedReceiver::class.java),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
        }
        activityCount++
    }
    override fun onActivityStopped(activity: Activity) {
        // The decrement comes first, so the branch runs only when the last started activity stops,
        // for example when the count goes from 1 to 0.
        activityCount--
        if(activityCount == 0){
            val notificationOption = sharedPreferences.getBoolean("notification", true)
            // The event carries the stored feed URL and is logged only while the image setting is
            // on.
            if (preferencesRepository.isShowImages) {
                firebaseAnalytics.logStopActivityAds(preferencesRepository.feedUrl)
            }

            if (notificationOption) {
                var alarm = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager;
                // Three hours in milliseconds; the first alarm fires one interval from now and
                // then repeats every interval, and RTC_WAKEUP lets it wake the device.
                val intervalTime = AlarmManager.INTERVAL_HOUR * 3L
                alarm.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + intervalTime,
                    intervalTime,
                    PendingIntent.getBroadcast(
                        activity,
                        0,
                        Intent(activity, NotificationFeedReceiver::class.java),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )
            }
        }
    }
}
