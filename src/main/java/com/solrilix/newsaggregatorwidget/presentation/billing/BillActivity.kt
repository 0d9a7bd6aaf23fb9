/*
 * Runs a purchase flow as a transparent activity and ends itself with a toast for each outcome. On
 * creation it either takes the already-paid path at once or builds a BillingManager and connects.
 * The manager then calls back one of the four listener methods. Every callback finishes the
 * activity.
 */
package com.solrilix.newsaggregatorwidget.presentation.billing

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.solrilix.newsaggregatorwidget.R
import core.logging.Logger
import org.koin.android.ext.android.inject
import app.context.PrefsStore

class BillActivity : AppCompatActivity(), BillingManager.PaidVersionListener, BillingManager.BillingFlowListener {

  private val logger: Logger by inject()
  private val settings: PrefsStore by inject()

  private var billingClient: BillingManager? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When isCompactLayout returns true, no BillingManager is created and the already-paid message
    // is shown at once.
    if (settings.isCompactLayout()) {
      onAlreadyPaid()
    } else {
      // The transparent theme is set only on the billing path, before any billing UI can appear.
      setTheme(R.style.Transparent)

      // This activity acts as both the paid-version listener and the billing flow listener.
      billingClient = BillingManager(applicationContext, this, this)
      billingClient?.connectBilling(this)
    }
  }

  /**
   * Unlike the other callbacks, this one sets no result before finishing.
   */
  override fun onAlreadyPaid() {
    logger.info("BillActivity, Showing toast")
    Toast.makeText(this, R.string.already_bought, Toast.LENGTH_LONG).show()
    finish()
  }

  override fun onBillingUnavailable() {
    Toast.makeText(this, R.string.you_cant_buy_it_now, Toast.LENGTH_LONG).show()
    setResult(RESULT_CANCELED)
    finish()
  }

  override fun onPurchased() {
    Toast.makeText(this, R.string.thanks_for_purchase, Toast.LENGTH_LONG).show()
    setResult(RESULT_OK)
    finish()
  }

  override fun onPurchaseError() {
    Toast.makeText(this, R.string.error_billing, Toast.LENGTH_LONG).show()
    setResult(RESULT_CANCELED)
    finish()
  }
}
