/*
 * Wraps Google Mobile Ads for interstitials and banners. Every load first calls
 * MobileAds.initialize and does its work in the completion callback. A successful load calls
 * setShowImages(false). A failed load calls switchToYandex when isNotificationsEnabled() is true,
 * which stores "Yandex" as the value AdsManager checks to pick a provider. The cached
 * interstitialAd links preload and show: show hands it to the caller and, on impression, clears it
 * and preloads another. Adaptive banners reach the UI through a channel-backed flow, and closing
 * one loads a replacement into the same flow.
 */
package ads

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import app.analytics.AnalyticsTracker
import app.repository.SettingsStore
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import core.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class GoogleAdsImpl(
    private val context: Context,
    private val preferencesRepository: SettingsStore,
    private val firebaseAnalytics: AnalyticsTracker,
    private val scope: CoroutineScope,
    private val log: Logger
) : GoogleAds {

    /**
     * The previously shown adaptive banner, kept after it is closed and destroyed once its
     * replacement loads. This field is shared by every flow from loadAdaptiveBanner.
     */
    private var bannerAd: AdView? = null
    private var interstitialAd: InterstitialAd? = null

    /**
     * Converts the screen width from pixels to dp for the adaptive size, truncating, e.g. 1080 px
     * / 2.625 = 411.43 → 411 dp.
     */
    private val adaptiveBannerSize: AdSize
        get() {
            val display =
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            val adWidth = (widthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        }

    override fun preloadInterstitial() {
        MobileAds.initialize(context) {
            // Only an ad that has finished loading is seen here, because interstitialAd is set in
            // onAdLoaded, not when a load starts.
            if (interstitialAd == null) {
                InterstitialAd.load(
                    context,
                    "ADMOB_AD_UNIT_ID_4",
                    AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            super.onAdFailedToLoad(error)
                            // The failure leaves interstitialAd null, so the next showInterstitial
                            // only starts another preload.
                            if (preferencesRepository.isNotificationsEnabled()) {
                                switchToYandex()
                            }
                            log.error("GoogleAds: InterstitialAds onAdFailedToLoad: $error")
                        }

                        override fun onAdLoaded(interstitial: InterstitialAd) {
                            super.onAdLoaded(interstitial)
                            log.info("GoogleAds: InterstitialAds onAdLoaded")
                            interstitialAd = interstitial
                            preferencesRepository.setShowImages(false)
                        }
                    })
            }
        }
    }

    /**
     * Builds a new AdView on every call and hands it to onLoaded only after it loads; a failure
     * reports through onFailed without retrying.
     */
    override fun loadSizedBanner(
        unitId: String,
        adSize: AdSize,
        onLoaded: (View) -> Unit,
        onFailed: () -> Unit,
        onClicked: () -> Unit
    ) {
        MobileAds.initialize(context) {
            val testMrec = AdView(context)
            testMrec.setAdUnitId(unitId)
            testMrec.setAdSize(adSize)

            testMrec.setAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    log.error("GoogleAds: BannerAds onAdFailedToLoad: $error")
                    if (preferencesRepository.isNotificationsEnabled()) {
                        switchToYandex()
                    }
                    onFailed()
                }

                override fun onAdLoaded() {
                    log.info("GoogleAds: BannerAds onAdLoaded")
                    onLoaded(testMrec)
                    preferencesRepository.setShowImages(false)
                }

                override fun onAdClicked() {
                    onClicked()
                }
            })
            testMrec.loadAd(AdRequest.Builder().build())
        }
    }

    override fun loadAdaptiveBanner(
        unitId: String
    ): Flow<View> {
        // A rendezvous channel: each send waits until a collector takes the view, and each view
        // goes to only one collector of the returned flow.
        val channel = Channel<View>()
        MobileAds.initialize(context) {
            var mAdView = AdView(context)
            mAdView.setAdUnitId(unitId)
            mAdView.setAdSize(adaptiveBannerSize)
            mAdView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    log.info("GoogleAds: BannerAds onAdLoaded")
                    // The send runs in scope so the SDK listener is not blocked while no one is
                    // collecting.
                    scope.launch {
                        channel.send(mAdView)
                    }
                    // The closed banner is destroyed only after the new one loads, so the old view
                    // stays on screen until it can be replaced; on the first load bannerAd is
                    // null.
                    bannerAd?.destroy()
                    preferencesRepository.setShowImages(false)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    if (preferencesRepository.isNotificationsEnabled()) {
                        switchToYandex()
                    }
                    log.error("GoogleAds: BannerAds onAdFailedToLoad: $error")
                }

                override fun onAdClicked() {}

                // The replacement reuses this listener, so its load also sends through the same
                // channel, and closing it repeats the cycle. Because mAdView is reassigned,
                // onAdLoaded sends the new view.
                override fun onAdClosed() {
                    // Keep the current view and load a fresh one in its place
                    bannerAd = mAdView
                    mAdView = AdView(context)
                    mAdView.setAdUnitId(unitId)
                    mAdView.setAdSize(adaptiveBannerSize)
                    mAdView.setAdListener(this)
                    mAdView.loadAd(AdRequest.Builder().build())
                }
            })
            mAdView.loadAd(AdRequest.Builder().build())
        }
        return channel.receiveAsFlow()
    }

    /**
     * The content callback is attached before result receives the ad, so the caller shows it with
     * tracking in place. setVibrate is true while the ad is shown and false again after its
     * impression.
     */
    override fun showInterstitial(result: (InterstitialAd) -> Unit) {
        if (interstitialAd != null) {
            interstitialAd?.let {
                it.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdImpression() {
                        super.onAdImpression()
                        firebaseAnalytics.logImpressionInterstitialAd("GoogleAds")
                        preferencesRepository.setVibrate(false)
                        // Clearing the cache before preloading is required, because
                        // preloadInterstitial skips loading while an ad is still held.
                        interstitialAd = null
                        preloadInterstitial()
                    }

                    override fun onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent()
                        firebaseAnalytics.logShowInterstitialAd("GoogleAds")
                        preferencesRepository.setVibrate(true)
                    }
                })
            }
            interstitialAd?.let { result(it) }
        } else {
            preloadInterstitial()
        }
    }

    /**
     * Also called by every load-failure handler above when isNotificationsEnabled() is true.
     */
    fun switchToYandex() {
        preferencesRepository.setFeedUrl("Yandex")
    }

    companion object
}
