package com.solrilix.newsaggregatorwidget.ui.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.legacy.ui.BillActivity;
import com.solrilix.newsaggregatorwidget.legacy.ui.base.BaseActivity;
import com.solrilix.newsaggregatorwidget.utils.ActivityTracker;
import com.solrilix.newsaggregatorwidget.utils.AdManager;
import com.solrilix.newsaggregatorwidget.viewmodel.AdViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TutorialActivity extends BaseActivity {

    private final TutorialActivity.RestartReceiver restartReceiver = new TutorialActivity.RestartReceiver();

    private final Lazy viewModel = LazyKt.lazy(new ActivityViewModelLoader(this, null, null));

    /**
     * Lets DisableAdAction reach the private openBillActivity.
     */
    public static final void openBillFrom(TutorialActivity activity) {
        activity.openBillActivity();
    }

    private final AdViewModel getViewModel() {
        return (AdViewModel)this.viewModel.getValue();
    }

    private final void observeAds() {
        this.getViewModel().getShowAds().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean data) {
                if(data != null) {
                    data.booleanValue();
                    // The banner is shown for any non-null value, true or false. Its disable
                    // action opens BillActivity.
                    AdManager.showBanner((FrameLayout) findViewById(R.id.ad_container), new DisableAdAction(TutorialActivity.this));
                }

            }
        });
    }

    private final void openBillActivity() {
        Intent intent = new Intent(this.getApplicationContext(), BillActivity.class);
        this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restart_activity_intent broadcast recreates this activity. This registration is undone
        // in onDestroy.
        IntentFilter filter = new IntentFilter("restart_activity_intent");
        this.registerReceiver(restartReceiver, filter);
        this.observeAds();
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.INSTANCE.release(this);
        // This must pair with the registration in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(restartReceiver);
        super.onDestroy();
    }

    public final class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recreating runs onDestroy and onCreate again, so the receiver is unregistered and
            // then registered anew.
            TutorialActivity.this.recreate();
        }

    }
}
