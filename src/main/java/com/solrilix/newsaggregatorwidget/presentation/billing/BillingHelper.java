/*
 * Wraps a Play Billing client so the app can connect, load product details for the ad-removal SKU,
 * launch a purchase and decide whether the user owns an ad-free item. startSetup builds the client
 * and connects. Once connected it requests subscription details for adSkuList, and
 * onSkuDetailsResponse reports the setup outcome to the stored SetupListener. Purchase results
 * arrive through onPurchasesUpdated, or through onQueryPurchasesResponse after
 * queryInAppPurchases; both feed processPurchases, which verifies signatures, acknowledges and
 * reports to the PurchaseListener. The billingType field carries state between these async
 * callbacks: an in-app query with no ad-free item triggers a second query for subscriptions before
 * false is reported.
 */
package com.solrilix.newsaggregatorwidget.presentation.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import iab.BillingStatus;
import iab.SignatureVerifier;
import core.logging.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper implements PurchasesResponseListener, SkuDetailsResponseListener, PurchasesUpdatedListener {

    /**
     * Holds the application context rather than the caller's, so the helper keeps no Activity
     * alive; dispose clears it.
     */
    public Context appContext;
    /**
     * Purchase type being checked: "subs" during a purchase flow and "inapp" for the first step of
     * a restore. processPurchases reads it to decide whether to fall back to a subscription query.
     */
    public String billingType;

    public String logTag = "IabHelper";

    public boolean setupInProgress = false;

    /**
     * Set once the client connects, so a later startSetup reports success at once without
     * reconnecting; dispose resets it.
     */
    public boolean setupComplete = false;

    /**
     * Set by dispose. ensureNotDisposed throws once it is true, and the connection callback
     * ignores a late result.
     */
    public boolean disposed = false;

    /**
     * Passed to SignatureVerifier.verify together with each purchase's JSON and signature.
     */
    public String publicKey = null;

    /**
     * Current ad-removal product ID. Its size is the count onSkuDetailsResponse expects, and
     * BillingManager buys its first element.
     */
    public static final List<String> adSkuList = Collections.unmodifiableList(
            new ArrayList<String>(){{
                add("allnews.ads_disable.all_functions");
            }}
    );
    /**
     * Older ad-removal product ID; processPurchases matches this value as a literal rather than
     * through the list.
     */
    public static final List<String> legacyAdSkuList = Collections.unmodifiableList(
            new ArrayList<String>(){{
                add("ads.disable");
            }}
    );

    public BillingClient billingClient;

    /**
     * Static, so product details loaded by one helper stay readable after that helper is disposed.
     * It is null until the first successful details response and empty if that response had no
     * list.
     */
    public static Map<String, SkuDetails> skuDetailsMap;

    /**
     * Set by launchPurchaseFlow or queryInAppPurchases and called later from the async purchase
     * callbacks.
     */
    public PurchaseListener purchaseListener;
    /**
     * Stored only after the connection succeeds, then called from onSkuDetailsResponse.
     */
    public SetupListener setupListener;

    /**
     * Only stores state; no connection is made until startSetup.
     */
    public BillingHelper(Context context, String publicKey) {
        this.appContext = context.getApplicationContext();
        this.publicKey = publicKey;
        logInfo("IAB helper created.");
    }

    /**
     * Receives the outcome of a purchase or restore: onPurchaseFinished for owned, not owned or
     * cancelled, and onPurchaseFailed for a signature failure or missing subscription support.
     */
    public interface PurchaseListener {
        /**
         * @param success "false" if there was an error or the user canceled.
         */
        void onPurchaseFinished(boolean success);

        void onPurchaseFailed(BillingStatus error);
    }

    public interface SetupListener {

        void onSetupFinished(BillingStatus result);
    }

    public static List getAdSkuList() {
        return adSkuList;
    }

    /**
     * Maps a code to a "code:text" string. Codes at or below -1000 index the helper table by -code
     * - 1000; for example, -1003 gives index 3, "-1003:Purchase signature verification failed".
     * Other codes index the response table directly, so 7 gives "7:Item Already Owned".
     */
    public static String describeResponse(int resultCode) {
        String[] iabHelperMessages = ("0:OK/1:User Canceled/2:Unknown/" +
                "3:Billing Unavailable/4:Item unavailable/" +
                "5:Developer Error/6:Error/7:Item Already Owned/" +
                "8:Item not owned").split("/");
        String[] iabHelperErrors = ("0:OK/-1001:Remote exception during initialization/" +
                "-1002:Bad response received/" +
                "-1003:Purchase signature verification failed/" +
                "-1004:Send intent failed/" +
                "-1005:User cancelled/" +
                "-1006:Unknown purchase response/" +
                "-1007:Missing token/" +
                "-1008:Unknown error/" +
                "-1009:Subscriptions not available/" +
                "-1010:Invalid consumption attempt").split("/");

        // The helper table has 11 entries, so -1011 gives index 11, which is out of range and
        // returns the fallback text.
        if (resultCode <= -1000) {
            int index = -resultCode - 1000;
            if (index >= 0 && index < iabHelperErrors.length) {
                return iabHelperErrors[index];
            } else {
                return String.valueOf(resultCode) + ":Unknown IAB Helper Error";
            }
        } else if (resultCode < 0 || resultCode >= iabHelperMessages.length) {
            // Reached for codes -999 to -1 and for codes of 9 or more, since the response table
            // covers only 0 to 8.
            return String.valueOf(resultCode) + ":Unknown";
        } else {
            return iabHelperMessages[resultCode];
        }
    }

    public final void ensureNotDisposed() {
        if (disposed)
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /**
     * Ends the client connection if one was built and drops the context. After this, each method
     * that calls ensureNotDisposed throws, so the helper cannot be set up again.
     */
    public void dispose() {
        logInfo("Disposing.");
        setupComplete = false;

        if (billingClient != null) {
            logInfo("Disconnected from service.");
            billingClient.endConnection();
        }

        disposed = true;
        appContext = null;
    }

    public SkuDetailsParams buildSkuParams(String skuType, List<String> moreSkus) {
        return SkuDetailsParams.newBuilder().setType(skuType).setSkusList(moreSkus).build();
    }

    /**
     * Callback for acknowledgePurchase. It only logs, so a failed acknowledgement does not change
     * the reported purchase result.
     */
    public final void onAcknowledged(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            logInfo("Purchase acknowledged");
        } else {
            logError("Purchase isn't acknowledged");
        }
    }

    /**
     * Requires startSetup to have built billingClient. Returns the client's response code, or -2
     * after calling onPurchaseFailed when the subscriptions feature check is not code 0. The
     * purchase result itself arrives later through onPurchasesUpdated.
     */
    public int launchPurchaseFlow(Activity activity, BillingFlowParams flowParams, PurchaseListener listener) {
        ensureNotDisposed();
        purchaseListener = listener;
        // Marks this as a subscription check, so processPurchases reports false instead of
        // querying again when no ad-free item is found.
        billingType = "subs";
        if (billingClient.isFeatureSupported("subscriptions").getResponseCode() == 0) {
            BillingResult response = billingClient.launchBillingFlow(activity, flowParams);
            int responseCode = response.getResponseCode();

            logInfo("launchBillingFlow: BillingResponse " + responseCode + " " + response.getDebugMessage());

            return responseCode;
        } else {
            purchaseListener.onPurchaseFailed(new BillingStatus(-2, "Subscriptions not available"));
            return -2;
        }
    }




    public void logInfo(String message) {
        AppLogger.info(logTag, message);
    }


    public void logError(String message) {
        AppLogger.error(logTag, "In-app billing error: " + message);
    }


    public void logWarning(String message) {
        Log.w(logTag, "In-app billing warning: " + message);
    }

    /**
     * Result callback for launchBillingFlow, registered through setListener in startSetup.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        ensureNotDisposed();
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        logInfo(String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));

        switch (responseCode) {
            case 0:
                logInfo("Successful result code.");
                // A null list still goes through processPurchases, so the listener still receives
                // a not-owned result.
                if (purchases == null) {
                    logInfo("onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            case 1:
                logInfo("Purchase canceled - Response: " + describeResponse(responseCode));

                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFinished(false);
                }
                break;
            case 5:
                logInfo("onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );

                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFinished(false);
                }
                break;
            // For an already-owned item, ownership is rechecked starting with in-app items, and
            // processPurchases falls through to subscriptions if needed. Without a listener,
            // nothing is queried.
            case 7:
                logInfo("onPurchasesUpdated: The user already owns this item");

                if (purchaseListener != null) {
                    logInfo("queryPurchases: inapp");
                    billingType = "inapp";
                    billingClient.queryPurchasesAsync("inapp", this);
                }
                break;
            // Any other code reports failure through onPurchaseFinished(false) rather than
            // onPurchaseFailed.
            default:
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFinished(false);
                }
                break;
        }
    }

    /**
     * The response code is not checked; the list is processed as given.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult,
                                         List<Purchase> purchases) {
        processPurchases(purchases);
    }

    /**
     * Stops at the first purchase whose signature fails, reporting onPurchaseFailed with -1003 and
     * skipping the subscription fallback. Each verified purchase is acknowledged if needed, even
     * when it is not an ad-free item. The first purchase holding either ad-free SKU reports
     * success and ends the loop.
     */
    public final void processPurchases(List<Purchase> purchases) {
        boolean purchasesAvailable = false;

        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (!SignatureVerifier.verify(publicKey, purchase.getOriginalJson(), purchase.getSignature())) {
                    logError("Purchase signature verification FAILED for sku " + purchase.getSkus());

                    BillingStatus result = new BillingStatus(
                            -1003, "Signature verification failed for sku " + purchase.getSkus()
                    );

                    if (purchaseListener != null) {
                        purchaseListener.onPurchaseFailed(result);
                    }

                    return;
                }

                // Acknowledgement runs asynchronously, and its outcome is only logged in
                // onAcknowledged.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    billingClient.acknowledgePurchase(acknowledgeParams, this::onAcknowledged);
                }

                if (purchase.getSkus().contains("ads.disable") || purchase.getSkus().contains("allnews.ads_disable.all_functions")) {
                    purchasesAvailable = true;
                    purchaseListener.onPurchaseFinished(true);
                    break;
                }
            }
        }
        // No ad-free purchase among in-app items: check subscriptions next
        if (!purchasesAvailable) {
            // After the in-app step billingType becomes "subs", so a second result with no ad-free
            // item reports false instead of querying again.
            if (billingType.equals("inapp")) {
                logInfo("queryPurchases: subs");
                billingType = "subs";
                billingClient.queryPurchasesAsync("subs", this);
            } else {
                purchaseListener.onPurchaseFinished(false);
            }
        }
    }

    /**
     * Starts a restore: it stores the listener and begins the two-step check, in-app items first
     * and then subscriptions.
     */
    public void queryInAppPurchases(PurchaseListener listener) {
        ensureNotDisposed();
        logInfo("queryPurchases: inapp");
        billingType = "inapp";
        purchaseListener = listener;
        billingClient.queryPurchasesAsync("inapp", this);
    }

    /**
     * Results are delivered to onSkuDetailsResponse on this helper.
     */
    public void querySkuDetails(String skuType, List<String> skuList) {
        logInfo("querySkuDetailsAsync");

        billingClient.querySkuDetailsAsync(
                buildSkuParams(skuType, skuList),
                this
        );
    }

    /**
     * Also completes setup, because the stored SetupListener learns the outcome only here. Code 0
     * reports success even if the list is null or the count differs. Codes -1 and 2 to 6 report
     * status 6 and code 1 reports status 1. Any other code only logs and leaves the setup listener
     * uncalled.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        switch (responseCode) {
            case 0:
                logInfo("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // Example: adSkuList holds one ID, so a response with two distinct SKUs logs an
                // error but setup still reports success.
                int expectedSkuCount = adSkuList.size();
                if (skuDetailsList == null) {
                    skuDetailsMap = Collections.emptyMap();
                    String errorMessage = "onSkuDetailsResponse: Expected " + expectedSkuCount + ", Found null SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.";
                    logInfo(errorMessage);
                } else {
                    Map<String, SkuDetails> map = new HashMap<>();
                    for (SkuDetails details : skuDetailsList) {
                        // Keyed by the value of details.getSku(). Duplicate keys keep the last entry,
                        // which lowers foundSkuCount.
                        map.put(details.getSku(), details);
                    }
                    skuDetailsMap = map;

                    int foundSkuCount = map.size();
                    if (foundSkuCount != expectedSkuCount) {
                        String errorMessage = "onSkuDetailsResponse: Expected " + expectedSkuCount + ", Found " + foundSkuCount + " SkuDetails. Check to see if the SKUs you requested are correctly published in the Google Play Console.";
                        logError(errorMessage);
                    } else {
                        String infoMessage = "onSkuDetailsResponse: Found " + foundSkuCount + " SkuDetails";
                        logInfo(infoMessage);
                    }
                }

                if (setupListener != null) {
                    setupListener.onSetupFinished(new BillingStatus(0, "Setup successful."));
                }
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (setupListener != null) {
                    setupListener.onSetupFinished(new BillingStatus(6, "Setup not successful."));
                }
                logError("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case 1:
                if (setupListener != null) {
                    setupListener.onSetupFinished(new BillingStatus(1, "Setup not successful."));
                }
                logInfo("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            default:
                logWarning("onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
        }
    }

    /**
     * Builds a new client on each call until setupComplete is set, with this helper as the
     * purchase listener. If the service disconnects, the same listener receives status -1002, even
     * after an earlier result.
     */
    public void startSetup(final SetupListener listener) {
        ensureNotDisposed();
        if (setupComplete) {
            listener.onSetupFinished(new BillingStatus(0, "Connection already established"));
            return;
        }
        logInfo("Starting in-app billing setup.");

        billingClient = BillingClient.newBuilder(appContext)
                .setListener(BillingHelper.this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                logInfo("Billing service disconnected.");
                if (listener != null) {
                    listener.onSetupFinished(new BillingStatus(-1002, "Billing service disconnected."));
                }
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A connection that finishes after dispose is ignored, so no details query runs on
                // a disposed helper.
                if (disposed) {
                    return;
                }
                logInfo("Billing service connected.");
                // Stored before the query so onSkuDetailsResponse can report the setup result.
                setupListener = listener;
                setupComplete = true;

                // The setup outcome is decided by this details query, not by billingResult.
                querySkuDetails("subs", adSkuList);
            }
        });
    }



}
