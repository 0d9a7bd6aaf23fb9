/*
 * Routes each ad request to one of two providers, chosen on every call by comparing the stored
 * SettingsStore.getFeedUrl() value with "Yandex". Any other value goes to googleAds. GoogleAdsImpl
 * writes "Yandex" into that setting after a failed load, so later calls move to yandexAds without
 * rebuilding this object. Banner, MREC and preload requests do nothing, or return null, while
 * prefs.isCompactLayout() is true; showInterstitial is not gated that way.
 */
package ads

import android.app.Activity
import android.view.View
import app.context.PrefsStore
import app.repository.SettingsStore
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.flow.Flow

class AdsManager(
    private val yandexAds: AdProvider,
    private val googleAds: GoogleAds,
    private val preferencesRepository: SettingsStore,
    private val prefs: PrefsStore
) : AdsProvider {

    /**
     * Only the Google path receives result, so on the Yandex path the caller's callback is never
     * invoked.
     */
    override fun showInterstitial(activity: Activity, result: (InterstitialAd) -> Unit) {
        if (preferencesRepository.getFeedUrl() == "Yandex") {
            yandexAds.showInterstitial(activity)
        } else {
            googleAds.showInterstitial(result)
        }
    }

    override fun preloadInterstitial() {
        if (!prefs.isCompactLayout()) {
            if (preferencesRepository.getFeedUrl() == "Yandex") {
                yandexAds.loadInterstitial()
            } else {
                googleAds.preloadInterstitial()
            }
        }
    }

    /**
     * Null means no banner should be shown; with compact layout off, every call starts a new
     * banner load from the chosen provider.
     */
    override fun topBanner(): Flow<View>? {
        if (!prefs.isCompactLayout())
            return if (preferencesRepository.getFeedUrl() == "Yandex") {
                yandexAds.createBannerFlow("YANDEX_AD_UNIT_ID_1")
            } else {
                googleAds.loadAdaptiveBanner("ADMOB_AD_UNIT_ID_1")
            }
        return null
    }

    override fun bottomBanner(): Flow<View>? {
        if (!prefs.isCompactLayout())
            return if (preferencesRepository.getFeedUrl() == "Yandex") {
                yandexAds.createBannerFlow("YANDEX_AD_UNIT_ID_2")
            } else {
                googleAds.loadAdaptiveBanner("ADMOB_AD_UNIT_ID_2")
            }
        return null
    }

    override fun loadMrec(
        onLoaded: (View) -> Unit,
        onFailed: () -> Unit,
        onClicked: () -> Unit
    ) {
        // With compact layout on, the method returns without loading, so neither onLoaded nor
        // onFailed is ever called and callers must not wait on them.
        if (!prefs.isCompactLayout())
            return if (preferencesRepository.getFeedUrl() == "Yandex") {
                yandexAds.loadInlineBanner("YANDEX_AD_UNIT_ID_3", onLoaded, onFailed, onClicked)
            } else {
                googleAds.loadSizedBanner(
                    "ADMOB_AD_UNIT_ID_3",
                    AdSize.MEDIUM_RECTANGLE,
                    onLoaded,
                    onFailed,
                    onClicked
                )
            }
    }
}
