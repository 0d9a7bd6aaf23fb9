/*
 * Declares loading and showing an interstitial, banners delivered as a Flow of views, and inline
 * banners reported through load, failure and click callbacks.
 */
package ads

import android.app.Activity
import android.view.View
import kotlinx.coroutines.flow.Flow

/** Yandex banners and interstitials. */
interface AdProvider {
    fun loadInterstitial()
    fun createBannerFlow(unitId: String): Flow<View>
    fun showInterstitial(activity: Activity)
    fun loadInlineBanner(unitId: String, onLoaded: (View) -> Unit, onFailed: () -> Unit, onClicked: () -> Unit)
}
