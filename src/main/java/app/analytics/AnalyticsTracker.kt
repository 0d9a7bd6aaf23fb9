/*
 * Wraps a FirebaseAnalytics instance in a single shared tracker that turns app actions into named
 * analytics events, each with a small Bundle of parameters. Callers get the tracker from
 * getInstance, which creates it once under a lock, or from requireInstance, which throws an
 * IllegalStateException until getInstance has run. Each public method chooses an event name, which
 * is a Firebase standard constant, a string resource read through the stored Context, or a
 * literal. It then builds the parameters and hands both to a private helper that forwards them to
 * FirebaseAnalytics.logEvent.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.solrilix.newsaggregatorwidget.R

class AnalyticsTracker(private val firebaseAnalytics: FirebaseAnalytics, private val context: Context) {
    companion object {
        /**
         * Volatile so that a tracker published by one thread is seen by threads that read it
         * without taking the lock in getInstance.
         */
        @Volatile
        private var instance: AnalyticsTracker? = null

        @JvmStatic
        fun requireInstance(): AnalyticsTracker =
            instance ?: error("You have to call createInstance(Context) to initialize instance first")

        fun getInstance(context: Context): AnalyticsTracker {
            // Double-checked locking: the outer read skips the lock once the tracker exists, and
            // the inner read stops two racing first calls from each building a tracker. The
            // Context from the first successful call is kept for all later string lookups, and
            // later callers' contexts are ignored.
            return instance ?: synchronized(this) {
                instance ?: FirebaseAnalytics.getInstance(context)
                    .let { AnalyticsTracker(it, context) }
                    .also { instance = it }
            }
        }
    }

    fun logLogin() {
        logEvent(FirebaseAnalytics.Event.LOGIN, createBundle(FirebaseAnalytics.Param.METHOD, "google"))
    }

    fun logAddFeed(url: String) {
        logEvent(context.getString(R.string.ga_add_feed_action), createBundle("url", url))
    }

    fun logSearch(category: String) {
        logEvent(FirebaseAnalytics.Event.SEARCH, createBundle(FirebaseAnalytics.Param.SEARCH_TERM, category))
    }

    fun logRemoveFeed(url: String) {
        logEvent(context.getString(R.string.ga_remove_feed_action), createBundle("url", url))
    }

    fun logLoadError(url: String, error: String) {
        val bundle = Bundle().apply {
            putString("url", url)
            putString("error", error)
        }
        logEvent(context.getString(R.string.ga_error_load_action), bundle)
    }

    fun logDisableAds() {
        logSimpleEvent(context.getString(R.string.ga_ads_disable_ads))
    }

    fun logDisableAdsFailed() {
        logSimpleEvent(context.getString(R.string.ga_ads_disable_failed))
    }

    /**
     * The debug log below runs on every call, without a log-level check, which is why this lint
     * warning is suppressed.
     */
    @SuppressLint("LogConditional")
    fun logShare(url: String, shareName: String) {
        logEvent(FirebaseAnalytics.Event.SHARE, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, shareName)
            putString(FirebaseAnalytics.Param.ITEM_ID, url)
        }).also {
            Log.d("IntentSend", "Received intent after selection: $url $shareName")
        }
    }

    fun logViewItem(url: String) {
        logEvent(FirebaseAnalytics.Event.VIEW_ITEM, Bundle().apply {
            // The url is sent as LOCATION_ID, while ITEM_ID always carries the integer 0.
            putInt(FirebaseAnalytics.Param.ITEM_ID, 0)
            putString(FirebaseAnalytics.Param.LOCATION_ID, url)
        })
    }

    fun logSelectContent(url: String) {
        logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putInt(FirebaseAnalytics.Param.CONTENT_TYPE, 0)
            putString(FirebaseAnalytics.Param.ITEM_ID, url)
        })
    }

    @SuppressLint("LogConditional")
    fun logPlaySound(feedUrl: String, method: Int) {
        logEvent(context.getString(R.string.ga_play_sound), Bundle().also {
            it.putString("url", feedUrl)
            it.putInt("method", method)
        }).also {
            Log.d("playEvent", "$feedUrl$method")
        }
    }

    fun logPlayVideo(url: String) {
        logEvent(context.getString(R.string.ga_play_video_action), createBundle("url", url))
    }

    fun logTutorialBegin() {
        logSimpleEvent("tutorial_begin")
    }

    fun logTutorialComplete() {
        logSimpleEvent("tutorial_complete")
    }

    fun logShowInterstitialAd(tag: String) {
        logEvent(context.getString(R.string.show_interstitial_ads), bundleOf("adsService" to tag))
    }

    /**
     * bundleOf accepts the nullable name, so a null adsServiceName is stored as a null entry under
     * adsService rather than being left out.
     */
    fun logStopActivityAds(adsServiceName: String?) {
        logEvent(context.getString(R.string.on_stop_activity_showing_ads), bundleOf("adsService" to adsServiceName))
    }

    fun logImpressionInterstitialAd(tag: String) {
        logEvent(context.getString(R.string.on_impression_interstitial_ads), bundleOf("adsService" to tag))
    }

    /**
     * Passes null parameters, so these events carry only their name.
     */
    private fun logSimpleEvent(actionName: String) {
        firebaseAnalytics.logEvent(actionName, null)
    }

    private fun logEvent(actionName: String, data: Bundle) {
        firebaseAnalytics.logEvent(actionName, data)
    }

    /**
     * Builds a Bundle that holds exactly one string entry.
     */
    private fun createBundle(key: String, value: String) = Bundle().also {
        it.putString(key, value)
    }
}
