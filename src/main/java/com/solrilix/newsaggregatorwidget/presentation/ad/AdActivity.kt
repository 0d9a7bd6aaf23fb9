/*
 * Shows an ad screen before opening a news link. skipViewModel.loadMrec either supplies a view to
 * embed or reports a failure, and adViewModel drives two countdowns that are exposed as
 * observables. When the button countdown reaches zero, the news button is enabled and
 * delayedSkipToNews is called. When the skip countdown reaches zero, or the user taps the news
 * button, forwardToNews closes this screen and opens the link from the launching intent. Back
 * presses are ignored until adFinished is set.
 */
package com.solrilix.newsaggregatorwidget.presentation.ad

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.solrilix.newsaggregatorwidget.R
import app.ad.AdActivityViewModel
import app.analytics.AnalyticsTracker
import app.ui.binding.AdActivityBinding
import ads.AdsViewModel
import core.logging.Logger
import presentation.base.BaseActivity
import com.solrilix.newsaggregatorwidget.presentation.billing.BillActivity
import adview.AdDestroyable
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AdActivity : BaseActivity() {

    private val adViewModel: AdActivityViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {getViewModel()}
    private val skipViewModel: AdsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {getViewModel()}
    private val analyticsTracker:Logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {get()}
    private val adManager: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {get()}
    private lateinit var binding: AdActivityBinding
    private var adFinished = false
    private var adHandle: AdDestroyable? = null
    /**
     * Lets only the first view delivered by loadMrec be added to adView, because it is cleared
     * after that view is shown.
     */
    private var canShowAd = true

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. Only RESULT_OK moves on to the news; any other result leaves the user
     * on this screen with auto-skip already turned off by the adsBtn handler.
     */
    private val billingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    forwardToNews()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        canShowAd = true
        // The first callback embeds the delivered view and calls delayedButtonEnabled. The second
        // hides the ad and unlocks the news button at once. The third destroys adHandle and closes
        // the screen.
        skipViewModel.loadMrec({
            if (canShowAd) {
                adViewModel.delayedButtonEnabled()
                binding.adView.addView(it)
                binding.adLoading.visibility = View.INVISIBLE
                binding.adView.visibility = View.VISIBLE
                canShowAd = false
            }
        }, {
            binding.adView.visibility = View.GONE
            updateForwardButton()
        }, {
            adHandle?.destroy()
            finish()
        })
        adViewModel.getButtonCountdown().observe(this) {
            // A value of 0 means the wait is over. Any other value, for example 3, is formatted
            // into the wait_ads string on the disabled button.
            if (it == 0) {
                adViewModel.delayedSkipToNews()
                binding.newsBtn.setText(R.string.forward_to_news)
                binding.newsBtn.isEnabled = true

                adFinished = true
            } else {

                binding.newsBtn.text = getString(R.string.wait_ads, it)
            }
        }
        adViewModel.getSkipCountdown().observe(this) {
            if (it == 0) {
                forwardToNews()
            } else {
                binding.autoSkipTxt.text = getString(R.string.auto_skip, it)
                when {
                    // The countdown text is shown only while the skip flag is set, so it
                    // disappears after pause, stop or a button tap.
                    !adViewModel.getSkipEnabled() -> binding.autoSkipTxt.visibility = View.GONE
                    else -> binding.autoSkipTxt.visibility = View.VISIBLE
                }
            }
        }
        binding.newsBtn.setOnClickListener {
            adViewModel.setSkipEnabled(false)
            forwardToNews()
        }
        binding.adsBtn.setOnClickListener {
            adViewModel.setSkipEnabled(false)
            billingLauncher.launch(Intent(applicationContext, BillActivity::class.java))
            analyticsTracker.log("$TAG, Disable ads")
            adManager.logDisableAds()
        }

    }

    private fun forwardToNews() {
        // The activity finishes before the link is started. The start goes through
        // applicationContext, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed.
        finish()
        val sendIntent = Intent(Intent.ACTION_VIEW)
        val link = intent.extras?.getString("com.solrilix.newsaggregatorwidget.EXTRA_LINK")
        sendIntent.data = Uri.parse(link)
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        applicationContext.startActivity(sendIntent)
        analyticsTracker.log("$TAG, Forward to news $link")
    }

    /**
     * Brings the screen to the same state as a finished button countdown. It is used when the ad
     * is hidden by the second loadMrec callback.
     */
    private fun updateForwardButton() {
        binding.newsBtn.setText(R.string.forward_to_news)
        binding.newsBtn.isEnabled = true

        adFinished = true
        binding.adLoading.visibility = View.INVISIBLE
        adViewModel.delayedSkipToNews()
    }

    /**
     * Until adFinished is true, back presses are swallowed and the user stays on the ad screen.
     */
    override fun onBackPressed() {
        if (adFinished) {
            finish()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adHandle?.destroy()
        adHandle = null
    }

    override fun onStart() {
        super.onStart()
        // setSkipEnabled(true) is called only here, so the skip flag is set from onStart until the
        // next onPause, onStop or button tap.
        adViewModel.setSkipEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        adViewModel.setSkipEnabled(false)
    }

    override fun onPause() {
        super.onPause()
        adViewModel.setSkipEnabled(false)
    }

    companion object {

        private val TAG: String = AdActivity::class.java.name
    }
}
