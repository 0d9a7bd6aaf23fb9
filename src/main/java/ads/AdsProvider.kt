package ads

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.flow.Flow

/**
 * The ads the screens ask for, from whichever provider is current. Banners are null when ads are
 * off.
 */
interface AdsProvider {
    fun showInterstitial(activity: Activity, result: (InterstitialAd) -> Unit)
    fun preloadInterstitial()
    fun topBanner(): Flow<View>?
    fun bottomBanner(): Flow<View>?
    fun loadMrec(onLoaded: (View) -> Unit, onFailed: () -> Unit, onClicked: () -> Unit)
}
