/*
 * Receives purchase outcomes from BillingHelper and runs an optional completion callback after
 * each one. On success it stores the debug flag from the purchase result in PrefsStore and logs
 * the layout setting. On failure it reports to analytics and the app logger. onFinished is invoked
 * once at the end of either path.
 */
package com.solrilix.newsaggregatorwidget.presentation.billing

import app.analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.util.Log
import iab.BillingStatus
import core.logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.context.PrefsStore

class BillingResultHandler : BillingHelper.PurchaseListener, KoinComponent {

  private val settings by inject<PrefsStore>()

  /**
   * Null by default, so nothing runs after an outcome unless the caller assigns it.
   */
  var onFinished: (() -> Unit)? = null

  var tag = BillingResultHandler::class.java.name

  @SuppressLint("LogConditional")
  override fun onPurchaseFinished(enableDebugMenu: Boolean) {
    // The flag is stored before onFinished runs, so the callback already sees the new setting.
    settings.setDebugMode(enableDebugMenu)

    Log.d(
      BillingResultHandler::class.java.simpleName,
      "PREFS_ADS_DISABLE = ${settings.isCompactLayout()}"
    )
    onFinished?.invoke()
  }

  override fun onPurchaseFailed(error: BillingStatus) {
    AnalyticsTracker.requireInstance().logDisableAdsFailed()
    AppLogger.log(tag, "Error purchasing: $error")
    onFinished?.invoke()
  }
}
