/*
 * Drives two flows on top of BillingHelper for the ad-removal purchase and reports their results
 * to listeners. connectBilling builds a helper and waits for setup in onBillingSetup.
 * startPurchase then either launches the purchase for the first adSkuList entry or reports that
 * the user has already paid, and helperListener stores the outcome, releases the helper and
 * finishes the Activity. restorePurchases builds a new helper and, through onRestoreSetup, runs
 * queryInAppPurchases with a ProxyPurchaseListener that writes the owned flag. The paid flag lives
 * in PrefsStore: it is read with isCompactLayout and written with setDebugMode.
 */
package com.solrilix.newsaggregatorwidget.presentation.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import app.analytics.AnalyticsTracker;
import org.koin.java.KoinJavaComponent;
import iab.BillingStatus;
import core.logging.AppLogger;
import app.context.PrefsStore;
import kotlin.Lazy;

import java.util.Map;

public class BillingManager {

    public BillingFlowListener flowListener;
    public Context context;

    public PaidVersionListener paidListener;

    /**
     * Null outside a flow; created by connectBilling or restorePurchases and cleared by
     * releaseHelper.
     */
    public BillingHelper billingHelper;

    /**
     * Activity that helperListener finishes when a launched purchase ends; it is set only when the
     * purchase flow is launched.
     */
    public Activity activity;

    /**
     * Used as the log tag throughout this class.
     */
    public static String mToast = "com.solrilix.newsaggregatorwidget.presentation.billing.b";
    /**
     * buildKeyString joins these five parts into the key the helper uses for signature checks.
     */
    public static String keyPart1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7fB2kWs5Gud";
    public static String keyPart2 = "iUTanaufPXngDY0ApAj+rUvjuLm4x4sKNJYMh7J7hWT83XndHWItCNHgjkRkb76csvu8EEVK5HlTCkkvxuOWFJDSwJgQ0kfCIV8r9wUgDL+JrfpmHDr8SO+rGqdF6B5yNa3CZoxNCzR9ZasK3FcXR08clvrm8tZrXxpzRg15Qfx7i9A5CZ";
    public static String keyPart3 = "pojd0RuOykYzWMfmrNTlM";
    public static String keyPart4 = "mN9SbMmkIcuuzgjQ2w62F8Y37s3/6tKzuNXgiMvoMTGR4ui+quPBBE";
    public static String keyPart5 = "49QseuCaM2z0qGe5Uj9uHHS+cV1LkUu7YTsG4Se54ayxq7l11ydhcD91l7y517ejaEIDy6xEgwIDAQAB";

    /**
     * Overwritten by buildKeyString before each helper is built.
     */
    public static String key = "nope";
    /**
     * Resolved through Koin on the first getValue call; holds the paid flag.
     */
    public final Lazy<PrefsStore> settings = KoinJavaComponent.inject(PrefsStore.class);

    public BillingManager(Context context, BillingFlowListener flowListener, PaidVersionListener paidVersionListener) {
        this.context = context;
        this.paidListener = paidVersionListener;
        this.flowListener = flowListener;
    }

    /**
     * Leaves flowListener and paidListener unset. restorePurchases uses neither, so this form fits
     * a restore.
     */
    public BillingManager(Context context) {
        this.context = context;
    }

    /**
     * Puts "/" between each pair of parts, so the five parts get four separators.
     */
    public static String buildKeyString() {
        String full = keyPart1;
        full += "/" + keyPart2;
        full += "/" + keyPart3;
        full += "/" + keyPart4 + "/" + keyPart5;

        return full;

    }

    /**
     * Runs after a successful setup. A free user buys the first adSkuList entry if its details are
     * in the static map. Missing details or a NullPointerException only log, finish the Activity
     * and release the helper, without calling flowListener. A paid user gets onAlreadyPaid
     * instead.
     */
    public void startPurchase(Activity activity) {
        boolean paid = settings.getValue().isCompactLayout();
        AppLogger.info(mToast, (paid ? "paid" : "free") + " version");
        if (!paid) {
            try {
                Map<String, SkuDetails> skuDetailsMap = BillingHelper.skuDetailsMap;
                if (skuDetailsMap != null && skuDetailsMap.get(BillingHelper.getAdSkuList().get(0)) != null) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsMap.get(BillingHelper.getAdSkuList().get(0)))
                            .build();

                    // Kept so helperListener can finish this Activity when the purchase callback
                    // arrives.
                    this.activity = activity;

                    billingHelper.launchPurchaseFlow(activity, flowParams, helperListener);} else {
                    AppLogger.error(mToast, "Buying error");
                    activity.finish();
                    releaseHelper();
                }
            } catch (NullPointerException e) {
                AppLogger.error(mToast, "Buying error");
                activity.finish();
                releaseHelper();
            }

        } else {
            AppLogger.info(mToast, "Show paid version toast");
            paidListener.onAlreadyPaid();
            releaseHelper();

            activity.finish();
            AppLogger.info(mToast, "Activity closed");
        }
    }


    /**
     * Tolerates a null helper, so repeated calls dispose it only once.
     */
    public void releaseHelper() {
        if (billingHelper != null)
            billingHelper.dispose();
        billingHelper = null;
    }

    /**
     * Starts the purchase flow, which continues in onBillingSetup. An exception while building or
     * starting the helper reports onPurchaseError, finishes the Activity and releases the helper.
     */
    public void connectBilling(final Activity activity) {

        key = buildKeyString();

        try {
            billingHelper = new BillingHelper(context, key );
            billingHelper.startSetup(result -> onBillingSetup(activity, result));
        } catch (Exception e) {
            e.printStackTrace();
            flowListener.onPurchaseError();
            activity.finish();
            releaseHelper();
        }
    }

    /**
     * Any non-success status, including the -1002 sent on disconnect, ends the flow with
     * onBillingUnavailable.
     */
    public final void onBillingSetup(Activity activity, BillingStatus result) {
        if (!result.isSuccess()) {
            AppLogger.info(mToast, "Billing is not available");
            flowListener.onBillingUnavailable();
            activity.finish();
            releaseHelper();
        } else {
            AppLogger.info(mToast, "Billing is available");
            startPurchase(activity);
        }
    }


    /**
     * On success the helper's two-step ownership check runs. Otherwise the callback completes
     * without changing the stored flag.
     */
    public final void onRestoreSetup(PurchaseResultCallback callback, BillingStatus result) {
        if (result.isSuccess()) {
            billingHelper.queryInAppPurchases(new ProxyPurchaseListener(this, callback));
        } else {
            AppLogger.info(mToast, "result isn't success");
            callback.onComplete();
            releaseHelper();
        }
    }

    /**
     * Disposes any earlier helper first, so a restore does not share client state with a running
     * flow.
     */
    public void restorePurchases(PurchaseResultCallback callback) {
        releaseHelper();

        key = buildKeyString();
        try {
            billingHelper = new BillingHelper(context, key);
            billingHelper.startSetup(result -> onRestoreSetup(callback, result));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onComplete();
            releaseHelper();
        }
    }

    /**
     * Handles purchases started by startPurchase. Success sets the flag with setDebugMode(true),
     * while a false result leaves the stored flag as it was.
     */
    public BillingHelper.PurchaseListener helperListener = new BillingHelper.PurchaseListener() {
        @SuppressLint("LogConditional")
        @Override
        public void onPurchaseFinished(boolean isSuccess) {
            if (isSuccess) {
                settings.getValue().setDebugMode(true);
                flowListener.onPurchased();
            }
            Log.d(mToast, "PREFS_ADS_DISABLE = " + settings.getValue().isCompactLayout());
            releaseHelper();

            if (activity != null) activity.finish();
        }

        @Override
        public void onPurchaseFailed(BillingStatus error) {
            AnalyticsTracker.requireInstance().logDisableAdsFailed();
            AppLogger.info(mToast, "Error purchasing: " + error);

            flowListener.onPurchaseError();

            releaseHelper();

            if (activity != null) activity.finish();
        }
    };

    /**
     * Restore variant that writes the result directly, so a false result clears the flag, unlike
     * helperListener. A failure leaves the flag unchanged and only completes the callback.
     */
    public static class ProxyPurchaseListener implements BillingHelper.PurchaseListener {
        private final BillingManager outer;
        private final PurchaseResultCallback callback;

        public ProxyPurchaseListener(BillingManager outer, PurchaseResultCallback callback) {
            this.outer = outer;
            this.callback = callback;
        }

        @Override
        public void onPurchaseFailed(BillingStatus error) {
            outer.releaseHelper();
            callback.onComplete();
        }

        @Override
        public void onPurchaseFinished(boolean isSuccess) {
            AppLogger.info(BillingManager.mToast,  "" + isSuccess);
            outer.settings.getValue().setDebugMode(isSuccess);
            outer.releaseHelper();
            callback.onComplete();
        }
    }

    public interface PurchaseResultCallback {
        void onComplete();

    }
    public interface PaidVersionListener {
        void onAlreadyPaid();
    }

    public interface BillingFlowListener {

        void onPurchased();

        void onPurchaseError();

        void onBillingUnavailable();
    }

}
