/*
 * Serves Yandex Mobile Ads banners and interstitials through AdProvider, starting each load inside
 * a MobileAds.initialize callback. Interstitials cycle through one cached field: loadInterstitial
 * fills it via InterstitialLoadListener, showInterstitial shows it or starts a load when it is
 * empty, and an impression or a failed show clears it. Banners are delivered either as a Flow fed
 * by a channel or through caller lambdas. Load outcomes also write SettingsStore: a successful
 * load sets isShowImages to false, interstitial show and impression toggle isVibrate, and failures
 * write feedUrl when notifications are enabled.
 */
package ads

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import app.analytics.AnalyticsTracker
import app.repository.SettingsStore

import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

import core.logging.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

internal class YandexAdsImpl(
    private val context: Context,
    private val preferences: SettingsStore,
    private val analytics: AnalyticsTracker,
    private val scope: CoroutineScope,
    private val logger: Logger
) : AdProvider {

    /**
     * Holds the loaded interstitial waiting to be shown; null means none is ready, which makes
     * showInterstitial start a load instead of showing.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Requests a new ad only when none is cached, so calling this again before a show does not
     * replace a ready ad.
     */
    override fun loadInterstitial() {
        MobileAds.initialize(context) {
            if (interstitialAd == null) {
                val interstitialAdLoader = InterstitialAdLoader(context).apply {
                    setAdLoadListener(InterstitialLoadListener())
                }
                interstitialAdLoader.loadAd(AdRequestConfiguration.Builder("R-M-XXXXXXX-X").build())
            }
        }
    }

    /**
     * Returns a flow that emits the banner view once it loads; a failed load emits nothing. The
     * channel has no buffer, and consumeAsFlow allows only one collection.
     */
    override fun createBannerFlow(unitId: String): Flow<View> {
        val channel = Channel<View>()
        MobileAds.initialize(context) {
            logger.debug("YandexAds is initialize")

            BannerAdView(context).apply {
                setAdUnitId(unitId)
                setAdSize(getStickyBannerSize(context))
                setBannerAdEventListener(BannerAdListener(channel, this))
                loadAd(AdRequest.Builder().build())
            }
        }
        return channel.consumeAsFlow()
    }

    override fun showInterstitial(activity: Activity) {
        // show returns Unit, so the elvis branch runs only when no ad is cached; that call shows
        // nothing and begins a load for a later one.
        interstitialAd?.show(activity) ?: loadInterstitial()
    }

    override fun loadInlineBanner(
        unitId: String,
        onLoaded: (View) -> Unit,
        onFailed: () -> Unit,
        onClicked: () -> Unit
    ) {
        MobileAds.initialize(context) {
            BannerAdView(context).apply {
                setAdUnitId(unitId)
                // Fixed 300 by 250 inline size, independent of screen width, unlike the sticky
                // banner.
                setAdSize(BannerAdSize.inlineSize(context, 300, 250))
                setBannerAdEventListener(BannerCallbackListener(this, onLoaded, onFailed, onClicked))
                loadAd(AdRequest.Builder().build())
            }
        }
    }

    private fun getStickyBannerSize(context: Context): BannerAdSize {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density
        // Converts pixels to density-independent width, truncating: 1080 px at density 2.75 gives
        // 392.7, so 392.
        val adWidth = (widthPixels / density).toInt()
        return BannerAdSize.stickySize(context, adWidth)
    }

    /**
     * Caches the ad for showInterstitial and attaches the listener that clears the cache after an
     * impression or a failed show.
     */
    private fun onInterstitialLoaded(interstitialAd: InterstitialAd) {
        logger.debug("YandexAds: InterstitialAds onAdLoaded")
        this.interstitialAd = interstitialAd
        preferences.isShowImages = false

        interstitialAd.setAdEventListener(object : InterstitialAdEventListener {

            override fun onAdShown() {
                analytics.logShowInterstitialAd("YandexAds")
                preferences.isVibrate = true
            }

            override fun onAdFailedToShow(adError: AdError) {
                logger.error("YandexAds: InterstitialAds onAdFailedToLoad: $adError")
                // Dropping the ad that failed to show means the next showInterstitial call loads a
                // new one instead of retrying it.
                this@YandexAdsImpl.interstitialAd = null
                if (preferences.isNotificationsEnabled) {
                    markGoogleFallback()
                }
            }

            override fun onAdDismissed() {}
            override fun onAdClicked() {}

            override fun onAdImpression(data: ImpressionData?) {
                analytics.logImpressionInterstitialAd("YandexAds")
                preferences.isVibrate = false

                // Clearing first is required, because loadInterstitial skips loading while an ad
                // is cached; this queues a fresh interstitial after each impression.
                this@YandexAdsImpl.interstitialAd = null
                loadInterstitial()
            }
        })
    }

    /**
     * Shared failure path for the interstitial and both banner listeners, each of which calls it
     * only while isNotificationsEnabled is true.
     */
    private fun markGoogleFallback() {
        preferences.feedUrl = "Google"
    }

    /**
     * Receives the loader result; on failure the field stays null, so the next showInterstitial
     * triggers another load.
     */
    private inner class InterstitialLoadListener : InterstitialAdLoadListener {

        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            this@YandexAdsImpl.onInterstitialLoaded(interstitialAd)
        }

        override fun onAdFailedToLoad(adRequestError: AdRequestError) {
            logger.error("YandexAds: InterstitialAds onAdFailedToLoad: $adRequestError")
            if (preferences.isNotificationsEnabled) {
                markGoogleFallback()
            }
        }
    }

    /**
     * Listener for createBannerFlow that hands the loaded view to that flow's channel.
     */
    private inner class BannerAdListener(
        private val channel: Channel<View>,
        private val view: BannerAdView
    ) : BannerAdEventListener {

        override fun onAdLoaded() {
            logger.debug("YandexAds: BannerAds onAdLoaded")

            // send suspends on the unbuffered channel until a collector takes the view, so it runs
            // in a coroutine from scope rather than inside the SDK callback.
            scope.launch {
                channel.send(view)
            }
            preferences.isShowImages = false
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            logger.error("YandexAds: BannerAds onAdFailedToLoad: $error")
            if (preferences.isNotificationsEnabled) {
                markGoogleFallback()
            }
        }

        override fun onAdClicked() {}
        override fun onLeftApplication() {}
        override fun onReturnedToApplication() {}
        override fun onImpression(data: ImpressionData?) {}
    }

    /**
     * Lambda-based counterpart of BannerAdListener used by loadInlineBanner.
     */
    private inner class BannerCallbackListener(
        private val view: BannerAdView,
        private val onLoaded: (View) -> Unit,
        private val onFailed: () -> Unit,
        private val onClicked: () -> Unit
    ) : BannerAdEventListener {

        override fun onAdLoaded() {
            logger.debug("YandexAds: BannerAds onAdLoaded")
            onLoaded(view)
            preferences.isShowImages = false
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            logger.error("YandexAds: BannerAds onAdFailedToLoad: $error")
            if (preferences.isNotificationsEnabled) {
                markGoogleFallback()
            }
            // Runs after the fallback preference is written, so the caller sees the updated
            // feedUrl.
            onFailed()
        }

        override fun onAdClicked() { onClicked() }
        override fun onLeftApplication() {}
        override fun onReturnedToApplication() {}
        override fun onImpression(data: ImpressionData?) {}
    }

    companion object 
}
