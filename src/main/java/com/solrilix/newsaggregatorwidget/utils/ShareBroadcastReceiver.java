/*
 * Reports a share to the analytics tracker when this receiver gets a broadcast: it reads the
 * shared URL from the "urlShare" extra and the package of the app picked in the share chooser,
 * then calls trackShare with both.
 */
package com.solrilix.newsaggregatorwidget.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrilix.newsaggregatorwidget.legacy.utils.analytics.AnalyticsTracker;

public final class ShareBroadcastReceiver extends BroadcastReceiver {
    @Override
    @TargetApi(22)
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                ComponentName clickedComponent = (ComponentName)extras.get("android.intent.extra.CHOSEN_COMPONENT");
                AnalyticsTracker tracker = AnalyticsTracker.Companion.getInstance();
                // Both values default to an empty string, so a missing URL or chosen component is
                // still tracked rather than skipped; an intent without extras records nothing.
                String packageName = "";
                String url = extras.getString("urlShare", "");
                if (clickedComponent != null && clickedComponent.getPackageName() != null) {
                    packageName = clickedComponent.getPackageName();
                }
                tracker.trackShare(url, packageName);
            }
        }

    }
}
