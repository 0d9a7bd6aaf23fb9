/*
 * Declares interstitial preloading and display, a fixed-AdSize banner reported through load,
 * failure and click callbacks, and an adaptive banner delivered as a Flow of views.
 */
package ads

import android.view.View
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.flow.Flow

/** AdMob banners and interstitials. */
interface GoogleAds {
    fun preloadInterstitial()
    fun loadSizedBanner(
        unitId: String,
        adSize: AdSize,
        onLoaded: (View) -> Unit,
        onFailed: () -> Unit,
        onClicked: () -> Unit
    )
    fun loadAdaptiveBanner(unitId: String): Flow<View>
    fun showInterstitial(result: (InterstitialAd) -> Unit)
}
