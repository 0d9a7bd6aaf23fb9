/*
 * Exposes the AdsProvider's banners and loaders to the UI and holds ad visibility in LiveData. It
 * counts navigations in the prefs theme value and publishes the provider itself as an ad event
 * every fifth time.
 */
package ads

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.context.PrefsStore
import app.core.SingleEventLiveData
import kotlinx.coroutines.flow.Flow
import presentation.base.BaseViewModel

class AdsViewModel(
    private val ads: AdsProvider,
    private val prefs: PrefsStore
) : BaseViewModel() {

    private val mutableAdsVisible = MutableLiveData<Boolean>()
    val adsVisible: LiveData<Boolean> = mutableAdsVisible

    private val mutableAdEvents = SingleEventLiveData<AdsProvider>()
    val adEvents: LiveData<AdsProvider>
        get() = mutableAdEvents

    /**
     * Each read calls the provider again, so every access can start a fresh banner load.
     */
    val bottomBanner: Flow<View>?
        get() = ads.bottomBanner()

    val topBanner: Flow<View>?
        get() = ads.topBanner()

    fun loadMrec(onLoaded: (View) -> Unit, onFailed: () -> Unit, onClicked: () -> Unit) =
        ads.loadMrec(onLoaded, onFailed, onClicked)

    fun preloadInterstitial() = ads.preloadInterstitial()

    /**
     * In compact layout the counter keeps rising with no reset, so after compact layout is turned
     * off the next event comes at the next multiple of five, e.g. 12 → 13, 14, emit at 15.
     */
    fun recordNavigation() {
        prefs.setTheme(prefs.getThemeIndex() + 1)
        // Emit an ad event on every fifth navigation and restart the count
        if (!prefs.isCompactLayout() && prefs.getThemeIndex() % 5 == 0) {
            mutableAdEvents.value = ads
            prefs.setTheme(0)
        }
    }

    fun setAdsVisible(visible: Boolean) {
        mutableAdsVisible.value = visible
    }
}
