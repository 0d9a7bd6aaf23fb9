// Stand-in for Google Play Billing 4.0.0 BillingClient: an in-memory store with no products and no purchases.
// Nothing is bought through it; only a test's own recordSkuDetails/recordPurchase call adds to the store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private static final Map<String, List<SkuDetails>> catalogue = new HashMap<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    /** Test hook: puts a product into the store's catalogue under its type ("inapp"/"subs"). */
    public static synchronized void recordSkuDetails(String skuType, SkuDetails details) {
        listOf(catalogue, skuType).add(details);
    }

    /** Test hook: records a purchase the account owns under its type ("inapp"/"subs"). */
    public static synchronized void recordPurchase(String skuType, Purchase purchase) {
        listOf(owned, skuType).add(purchase);
    }

    /** Test hook: empties the catalogue and the owned purchases. */
    public static synchronized void clearStore() {
        catalogue.clear();
        owned.clear();
    }

    private static <T> List<T> listOf(Map<String, List<T>> map, String type) {
        List<T> list = map.get(type);
        if (list == null) {
            list = new ArrayList<>();
            map.put(type, list);
        }
        return list;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    /**
     * Connects and calls the listener before returning, while Play Billing reports setup
     * asynchronously once its service binds.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(OK, ""));
    }

    public void endConnection() { ready = false; }

    public boolean isReady() { return ready; }

    /**
     * Every feature counts as supported once connected, while Play Billing answers per feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return ready ? result(OK, "") : result(SERVICE_DISCONNECTED, "Not connected");
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(SERVICE_DISCONNECTED, "Not connected");
        String sku = params.getSkuDetails() == null ? null : params.getSkuDetails().getSku();
        BillingResult outcome;
        synchronized (BillingClient.class) {
            boolean isOwned = false;
            for (List<Purchase> purchases : owned.values())
                for (Purchase purchase : purchases)
                    if (purchase.getSkus().contains(sku)) isOwned = true;
            // No purchase UI exists here, so a flow for an item not owned ends as cancelled.
            outcome = isOwned ? result(ITEM_ALREADY_OWNED, "Item already owned")
                    : result(USER_CANCELED, "No purchase can be made in this build");
        }
        if (purchasesUpdatedListener != null) purchasesUpdatedListener.onPurchasesUpdated(outcome, null);
        // A launched flow answers OK; an owned item is refused at once.
        return outcome.getResponseCode() == ITEM_ALREADY_OWNED ? outcome : result(OK, "");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!ready) {
            listener.onQueryPurchasesResponse(result(SERVICE_DISCONNECTED, "Not connected"), new ArrayList<Purchase>());
            return;
        }
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(listOf(owned, skuType));
        }
        listener.onQueryPurchasesResponse(result(OK, ""), purchases);
    }

    /**
     * Answers even when not connected, where Play Billing gives SERVICE_DISCONNECTED, and leaves
     * the stored purchase unchanged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (List<Purchase> purchases : owned.values())
                for (Purchase purchase : purchases)
                    if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) code = OK;
        }
        listener.onAcknowledgePurchaseResponse(result(code, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetailsResponse(result(SERVICE_DISCONNECTED, "Not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : listOf(catalogue, params.getSkuType()))
                if (params.getSkusList().contains(details.getSku())) found.add(details);
        }
        listener.onSkuDetailsResponse(result(OK, ""), found);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { return this; }

        /**
         * Builds without a listener or enablePendingPurchases, where Play Billing's build throws
         * IllegalArgumentException.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }
}
