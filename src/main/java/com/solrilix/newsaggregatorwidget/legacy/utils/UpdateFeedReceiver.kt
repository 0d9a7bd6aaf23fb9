/*
 * Keeps feeds refreshed through a chain of one-shot alarms, but only while the default preferences
 * hold a nonzero update timeout. A boot broadcast just sets the next alarm. Any other broadcast,
 * including the alarm itself, runs a sync on the IO dispatcher, saves the finish time in the
 * "settings" preferences, sets the next alarm from that time and redraws the widgets. Since each
 * alarm fires once, the chain goes on only because every run sets its successor.
 */
package com.solrilix.newsaggregatorwidget.legacy.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log

import app.core.updateWidgets
import app.repository.SyncScheduler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateFeedReceiver : BroadcastReceiver(), KoinComponent {
    private val feedRepository by inject<SyncScheduler>()

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("UpdateFeedReceiver", "intent getted")
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val settingsPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

        // The timeout is kept as a string; a missing key or "0" turns refreshing off and nothing
        // is scheduled.
        val timeOut = prefs?.getString("update_timeout", "0")?.toLong() ?: 0
        if (timeOut != 0L) {
            // After boot no sync runs; the alarm is set from the stored last update time, which
            // may already have passed.
            if (Intent.ACTION_BOOT_COMPLETED == intent.action) {

                Log.d("UpdateFeedReceiver", "ACTION_BOOT_COMPLETED: cancel update")
                scheduleAlarm(context, timeOut, settingsPrefs)
                Log.d("UpdateFeedReceiver", "ACTION_BOOT_COMPLETED: update")
            } else {
                val scope = CoroutineScope(Dispatchers.IO)

                // The refresh runs on the IO dispatcher after onReceive has returned; goAsync keeps
                // the broadcast, and so the process, alive until it ends.
                val pendingResult = goAsync()
                scope.launch {
                    feedRepository.runSync(0, -1L, false)
                    // The time is saved before scheduling, so scheduleAlarm counts the next run
                    // from this moment.
                    settingsPrefs.edit().putLong(
                            "last_update_time",
                            System.currentTimeMillis()
                    ).apply()
                    scheduleAlarm(context, timeOut, settingsPrefs)
                    Log.d("UpdateFeedReceiver", "CoroutineScope: update")

                    //update widgets
                    notifyWidgets(context)
                    pendingResult.finish()
                }
            }
        }
    }

    private fun scheduleAlarm(context: Context, timeOut: Long, settingsPrefs: SharedPreferences) {
        val alarmIntent = Intent(context, UpdateFeedReceiver::class.java)
        alarmIntent.action = "com.solrilix.newsaggregatorwidget.NOTIFY_ALL_NEWS"
        // Request code 0 and a fixed action make every call target the same broadcast, so at most
        // one refresh alarm is left pending.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.cancel(pendingIntent)
        // next run: last update time plus the timeout given in minutes
        val time = settingsPrefs.getLong(
                "last_update_time",
                System.currentTimeMillis()
        ) + timeOut * 60 * 1000
        // A timeout of 30 gives 30 * 60 * 1000 = 1,800,000 ms, so the alarm fires half an hour
        // after the last update, or after now if none is stored; RTC does not wake the device.
        alarm.set(AlarmManager.RTC, time, pendingIntent)
    }

    private fun notifyWidgets(context: Context) {
        // One update broadcast carries every placed widget's id.
        context.updateWidgets()
    }
}
