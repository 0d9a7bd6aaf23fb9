/*
 * Records a share in analytics when the system share chooser reports which app the user picked. It
 * reads the chosen component and the "urlShare" string from the broadcast extras and passes both
 * to AnalyticsTracker, logging an empty string for either one that is missing.
 */
package com.solrilix.newsaggregatorwidget.presentation.utils

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.analytics.AnalyticsTracker

class ShareBroadcastReceiver: BroadcastReceiver() {

    /**
     * The chosen-component extra comes from the chooser's result callback, which the platform
     * offers from API 22 on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    override fun onReceive(context: Context?, intent: Intent?) {
        // A broadcast without extras logs nothing.
        intent?.extras?.let { extras ->
            val packageName = (extras["android.intent.extra.CHOSEN_COMPONENT"] as ComponentName?)
            val tracker: AnalyticsTracker = AnalyticsTracker.requireInstance()
            val title = extras.getString("urlShare", "")
            tracker.logShare(title, packageName?.packageName ?: "")
        }

    }
}
