/*
 * Main screen that opens a given feed from a "feedId" extra and recreates itself on request. A
 * RestartReceiver is registered in onCreate for the "restart_activity_intent" action and
 * unregistered in onDestroy, and a result for request 30001 also triggers recreate. Each onResume
 * starts a purchase refresh through BillingHelper, reported to PurchaseRefreshListener.
 */
package com.solrilix.newsaggregatorwidget.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.navigation.NavController;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.legacy.ui.base.BaseActivity;
import com.solrilix.newsaggregatorwidget.legacy.utils.BillingHelper;
import com.solrilix.newsaggregatorwidget.utils.ActivityTracker;

public final class MainActivity extends BaseActivity {
    /**
     * One receiver instance per activity, so the object passed to registerReceiver is the same one
     * unregisterReceiver gets in onDestroy.
     */
    private final MainActivity.RestartReceiver restartReceiver = new MainActivity.RestartReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // This registration pairs with the unregister in onDestroy; unregistering a receiver that
        // was never registered throws, so the two calls must stay matched.
        this.registerReceiver(this.restartReceiver, new IntentFilter("restart_activity_intent"));
        this.handleFeedIdExtra();
        long feedId = this.getIntent().getLongExtra("feedId", -1L);
        if (feedId != -1L && !this.getIntent().hasExtra("feedId")) {
            this.openFeed(feedId);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 30001 returning result code -1 recreates the activity; any other
        // result is ignored.
        if (requestCode == 30001 && resultCode == -1) {
            this.recreate();
        }

    }

    private final void handleFeedIdExtra() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // The containsKey check matters because getLong returns 0 for a missing key, which
            // would otherwise open feed 0.
            if (extras != null && extras.containsKey("feedId")) {
                this.openFeed(extras.getLong("feedId"));
            }
        }

    }

    private final void openFeed(long feedId) {
        // Gets the NavController for main_nav_host_fragment and passes mainListFeedsFragment plus
        // a bundle holding the id under "feedId" to its k method.
        NavController navController = androidx.navigation.a.a(this, R.id.main_nav_host_fragment);
        Bundle args = new Bundle();
        args.putLong("feedId", feedId);
        navController.k(R.id.mainListFeedsFragment, args);
    }

    @Override
    protected void onDestroy() {
        // ActivityTracker is told first, then the receiver is removed, and only then does
        // super.onDestroy run.
        ActivityTracker.INSTANCE.onActivityDestroyed(this);
        this.unregisterReceiver(this.restartReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // After super, each resume creates a new BillingHelper to refresh purchases; the shared
        // listener only logs when that finishes.
        super.onResume();
        (new BillingHelper(this)).refreshPurchases(PurchaseRefreshListener.INSTANCE);
    }

    // Recreates the activity when a restart broadcast arrives
    public final class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered action recreates this activity, whatever its
            // extras.
            MainActivity.this.recreate();
        }
    }
}
