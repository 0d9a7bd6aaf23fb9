/*
 * A single stateless listener whose only effect is a debug log line, so MainActivity can reuse
 * INSTANCE on every resume.
 */
package com.solrilix.newsaggregatorwidget.ui.activities;

import android.util.Log;

import com.solrilix.newsaggregatorwidget.legacy.utils.BillingHelper;

final class PurchaseRefreshListener implements BillingHelper.PurchaseListener {
    public static final PurchaseRefreshListener INSTANCE = new PurchaseRefreshListener();

    @Override
    public final void onPurchasesRefreshed() {
        Log.d("MainActivity onResume", "Refreshed purchases");
    }

}
