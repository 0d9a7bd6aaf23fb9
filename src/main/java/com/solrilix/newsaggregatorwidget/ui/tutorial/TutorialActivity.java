/*
 * Hosts the main layout, recreates itself when a "restart_activity_intent" broadcast arrives, and
 * shows the ad view model's top banner with a close button that opens the billing screen. The
 * receiver is registered in onCreate and unregistered in onDestroy, so it lives only as long as
 * the activity.
 */
package com.solrilix.newsaggregatorwidget.ui.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.Observer;

import com.solrilix.newsaggregatorwidget.R;
import com.solrilix.newsaggregatorwidget.presentation.billing.BillActivity;

import ads.AdsViewModel;
import presentation.base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.flow.Flow;

public final class TutorialActivity extends BaseActivity {

    private final TutorialActivity.RestartReceiver restartReceiver = new TutorialActivity.RestartReceiver();

    /**
     * Resolved on the first getViewModel() call through ActivityViewModelLoader, with no qualifier
     * or parameters.
     */
    private final Lazy viewModel = LazyKt.lazy(new ActivityViewModelLoader(this, null, null));

    public static final void openBillFrom(TutorialActivity activity) {
        activity.openBillActivity();
    }

    private final AdsViewModel getViewModel() {
        return (AdsViewModel)this.viewModel.getValue();
    }

    private final void observeAds() {
        this.getViewModel().getAdsVisible().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean data) {
                // Only null is skipped; the boolean value itself decides nothing, so false also
                // shows the banner.
                if(data != null) {
                    data.booleanValue();
                    showBanner((FrameLayout) findViewById(R.id.ad_container), new DisableAdAction(TutorialActivity.this));
                }

            }
        });
    }

    /**
     * The main ads code's top banner, with the close button that the main screens lay over it.
     */
    private void showBanner(FrameLayout container, DisableAdAction disableAd) {
        Flow<View> banner = getViewModel().getTopBanner();
        // A null banner flow leaves the container as it is.
        if (banner == null) return;
        FlowLiveDataConversions.asLiveData(banner).observe(this, view -> {
            // Clearing first drops the previous banner and close icon, so each emission leaves one
            // banner with one close icon on top.
            container.removeAllViews();
            container.addView(view);
            // With attachToRoot true, inflate returns the container, so findViewById searches it
            // for the newly added close button.
            getLayoutInflater().inflate(R.layout.layout_ad_close_icon, container, true)
                    .findViewById(R.id.close_ad_button).setOnClickListener(v -> disableAd.invoke());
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
        IntentFilter filter = new IntentFilter("restart_activity_intent");
        this.registerReceiver(restartReceiver, filter);
        this.observeAds();
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(restartReceiver);
        super.onDestroy();
    }

    /**
     * Inner class, so each instance belongs to one activity and onReceive recreates exactly that
     * activity.
     */
    public final class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TutorialActivity.this.recreate();
        }

    }
}
