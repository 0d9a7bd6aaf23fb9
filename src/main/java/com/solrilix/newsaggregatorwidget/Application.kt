/*
 * Starts the app process: onCreate sets up the module container, ads, the database and the
 * repository. It then calls initApp, which runs the legacy setup in a fixed order so that
 * preferences, the feed database and the API client exist before feeds are imported and synced and
 * the push token is sent. Billing runs alongside and refreshes the widgets once its purchase query
 * finishes. Feed sync is a chain of callbacks: a first 401 or 500 reply triggers one authorize
 * call, and its account reply stores the account and syncs again with legacy false. Connectivity
 * changes reach the widget's receiver either from the system broadcast or, on Android 7.0 and
 * later, from a network callback that sends a custom broadcast.
 */
package com.solrilix.newsaggregatorwidget

import android.annotation.TargetApi
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.solrilix.newsaggregatorwidget.billing.BillingCallback
import com.solrilix.newsaggregatorwidget.billing.BillingSetupResult
import com.solrilix.newsaggregatorwidget.billing.InAppBillingHelper
import com.solrilix.newsaggregatorwidget.data.DataRepository
import com.solrilix.newsaggregatorwidget.db.AppDatabase
import com.solrilix.newsaggregatorwidget.injection.core.AppInjectorFactory
import com.solrilix.newsaggregatorwidget.legacy.module.utils.KotPrefStorage
import com.solrilix.newsaggregatorwidget.legacy.utils.AccountStorage
import com.solrilix.newsaggregatorwidget.legacy.utils.ApiClientProvider
import com.solrilix.newsaggregatorwidget.legacy.utils.BillingHelper
import com.solrilix.newsaggregatorwidget.legacy.utils.DB
import com.solrilix.newsaggregatorwidget.legacy.utils.UpdateFeedReceiver
import com.solrilix.newsaggregatorwidget.legacy.utils.WidgetUpdater
import com.solrilix.newsaggregatorwidget.legacy.utils.common.AnalyticsTracker
import com.solrilix.newsaggregatorwidget.legacy.utils.common.Configuration
import com.solrilix.newsaggregatorwidget.legacy.utils.helper.ContextHelper
import com.solrilix.newsaggregatorwidget.legacy.utils.json.JsonParser
import com.solrilix.newsaggregatorwidget.modules.mainModule
import com.solrilix.newsaggregatorwidget.modules.remoteModule
import com.solrilix.newsaggregatorwidget.modules.storageModule
import com.solrilix.newsaggregatorwidget.network.api.model.AccountResponse
import com.solrilix.newsaggregatorwidget.network.api.model.Feed
import com.solrilix.newsaggregatorwidget.notification.NotificationInjector
import com.solrilix.newsaggregatorwidget.utils.ActivityTracker
import com.solrilix.newsaggregatorwidget.widget.widgetProvider
import java.util.Locale

class Application : g.q.b() {

    /**
     * Process-wide flag that stops WidgetSyncCallback from starting authorize more than once while
     * this process lives; nothing here resets it.
     */
    private var syncAuthorizeTried = false

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // The block hands this Application and the main, remote and storage modules to the
        // receiver before any later step runs.
        m.a.b.d.b.a { receiver: m.a.b.b ->
            m.a.a.b.b.a.a(receiver, this@Application)
            receiver.g(listOf(mainModule(), remoteModule(), storageModule()))
        }
        h.a.a.c.a.a(this)
        MobileAds.initialize(this)
        val appInjector = AppInjectorFactory.create()
        val db = AppDatabase.getOrCreate(applicationContext)
        DataRepository(appInjector, db)
        // initApp runs after the database exists, so its own DB setup and feed import follow
        // AppDatabase creation.
        initApp()
        registerConnectivityReceiver()
        registerActivityLifecycleCallbacks(NotificationInjector())
        // Set last, after every other start-up step has run.
        KotPrefStorage.appOpenJustNow = true
    }

    private fun setupBilling() {
        try {
            // helper is a nullable var that the setup listener and the finish callback both
            // capture, so the callback can dispose it and clear it to null.
            var helper: InAppBillingHelper? = InAppBillingHelper(this, BillingHelper.getBillingKey())
            helper?.startSetup(object : InAppBillingHelper.OnSetupFinishedListener {
                override fun onSetupFinished(result: BillingSetupResult?) {
                    // A null result is not treated as failure; only a non-null result that reports
                    // failure stops here before purchases are queried.
                    if (result != null && !result.isSuccess()) {
                        Log.d(Application::class.java.simpleName, "Problem setting up In-app Billing: $result")
                        return
                    }
                    helper?.let {
                        val callback = BillingCallback()
                        // release the helper once the query is done, then refresh the widgets
                        callback.setOnFinished {
                            helper?.dispose()
                            helper = null
                            updateWidgets()
                        }
                        it.queryPurchases(callback)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun initApp() {
        AnalyticsTracker.init(this)
        setupBilling()
        Configuration.getInstance().init(this)
        Configuration.getInstance().setLevel(3)
        registerReceivers()
        initPreferences()
        ContextHelper.getInstance().init(this)
        // DB.init must precede importPendingFeeds and syncFeeds, because both call
        // DB.getInstance().
        DB.init(this)
        importPendingFeeds()
        ActivityTracker.init(this)
        ApiClientProvider.init(this)
        // The bearer can only be set after ApiClientProvider.init, and it must be set before
        // syncFeeds and sendPushToken use the client.
        ApiClientProvider.getInstance().setBearer(KotPrefStorage.bearer2)
        h.e.a.b.f.d(this, Locale.getDefault())
        syncFeeds(true)
        sendPushToken()
        checkSettingsVersion()
    }

    /**
     * With a non-empty JSON list, each parsed feed is matched by link, so an existing row is
     * updated and a new one is added; importing the same list twice leaves one row per link, and
     * rows missing from the list are kept.
     */
    private fun importFeeds(feedsJson: String?) {
        val allFeeds: List<Feed>
        if (feedsJson != null && feedsJson.isNotEmpty()) {
            allFeeds = JsonParser.fromStringToList(feedsJson)
            for (feed in allFeeds) {
                if (DB.getInstance().hasFeed(feed.link)) {
                    DB.getInstance().updateFeed(feed)
                } else {
                    DB.getInstance().addFeed(feed)
                }
            }
        } else {
            // no saved list: add the bundled default feeds if the database has none
            allFeeds = DB.getInstance().feeds
            if (allFeeds == null || allFeeds.isEmpty()) {
                val feeds: MutableList<Feed> = ArrayList()
                val names = resources.getStringArray(R.array.default_feeds_name)
                val urls = resources.getStringArray(R.array.default_feeds_url)
                val enables = resources.getIntArray(R.array.default_feeds_enable)
                // Builds one Feed per URL, taking the name and enable flag from the same index, so
                // the name and enable arrays must be at least as long as the URL array. Example:
                // names [A, B], urls [u1, u2] and enables [1, 0] give A/u1 enabled with order 0
                // and B/u2 disabled with order 1.
                urls.forEachIndexed { order, _ ->
                    val feed = Feed(names[order], urls[order], enables[order] == 1, 0L, order)
                    feeds.add(feed)
                }
                // This branch runs only when the table is null or empty, so the hasFeed check
                // matters only for repeated URLs in the array, where the first entry wins.
                for (feed in feeds) {
                    if (!DB.getInstance().hasFeed(feed.link)) {
                        DB.getInstance().addFeed(feed)
                    }
                }
            }
        }
    }

    /**
     * On Android 7.0 and later a network callback rebroadcasts the custom action, and older
     * versions listen to the system connectivity action directly, so the receiver gets exactly one
     * of the two actions.
     */
    private fun registerConnectivityReceiver() {
        val filter = IntentFilter()
        var broadcast: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            watchNetworkChanges()
            broadcast = "connectivity_change"
        } else {
            @Suppress("DEPRECATION")
            broadcast = ConnectivityManager.CONNECTIVITY_ACTION
        }
        filter.addAction(broadcast)
        registerReceiver(widgetProvider.ConnectivityReceiver(), filter)
    }

    private fun registerReceivers() {
        // Only Android 8.0 and later get these two receivers registered at runtime; on older
        // versions this method registers nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val receiver = widgetProvider()
            registerReceiver(receiver, IntentFilter("com.solrilix.newsaggregatorwidget.RSSREADER_WIDGET_UPDATE"))
            registerReceiver(UpdateFeedReceiver(), IntentFilter("com.solrilix.newsaggregatorwidget.NOTIFY_ALL_NEWS"))
        }
    }

    private fun sendPushToken() {
        // Sends the current Firebase token on every start until syncStateToken2 becomes true; no
        // code in this class sets that flag.
        if (!KotPrefStorage.syncStateToken2) {
            ApiClientProvider.getInstance().registerPushToken(FirebaseInstanceId.getInstance().n())
        }
    }

    private fun initPreferences() {
        val defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = defaultPreferences.edit()

        val updateTimeout = defaultPreferences.getString("update_timeout", null)
        val titleFontSize = defaultPreferences.getString("title_font_size", null)
        val actionOnClick = defaultPreferences.getString("action_on_click", null)
        val descFontSize = defaultPreferences.getString("desc_font_size", null)
        val detailFontSize = defaultPreferences.getString("detail_font_size", null)
        val metaFontSize = defaultPreferences.getString("meta_font_size", null)

        // Defaults are loaded only when any of the six string keys is missing; setDefaultValues
        // with false does not reapply a file it has already applied.
        if (updateTimeout == null || titleFontSize == null || actionOnClick == null || descFontSize == null
                || detailFontSize == null || metaFontSize == null) {
            PreferenceManager.setDefaultValues(this, R.xml.widget_settings_preference_fragment, false)
            PreferenceManager.setDefaultValues(this, R.xml.app_settings_preference_fragment, false)
            val dft = defaultPreferences.getInt("detail_font_color", -1)
            val fcw = defaultPreferences.getInt("meta_app_font_color", -1)
            val tcw = defaultPreferences.getInt("title_app_font_color", -1)
            // If any of the three colors is still -1 after the defaults, all three are overwritten
            // together: white for the dark theme and black otherwise.
            if (dft == -1 || fcw == -1 || tcw == -1) {
                if (KotPrefStorage.isDarkTheme2) {
                    editor.putInt("detail_font_color", Color.WHITE).putInt("meta_app_font_color", Color.WHITE).putInt("title_app_font_color", Color.WHITE)
                    editor.apply()
                } else {
                    editor.putInt("detail_font_color", Color.BLACK).putInt("meta_app_font_color", Color.BLACK).putInt("title_app_font_color", Color.BLACK)
                    editor.apply()
                }
            }
        }
        // A missing value reads as null, which does not equal "2", so only a stored "2" is
        // rewritten to "1" through the same editor.
        if (actionOnClick.equals("2")) {
            editor.putString("action_on_click", "1").apply()
        }
    }

    private fun importPendingFeeds() {
        // Imports only after an earlier start; a null or empty saved list makes importFeeds fall
        // back to the bundled defaults.
        if (KotPrefStorage.didPreviouslyStart2) {
            importFeeds(KotPrefStorage.feedList2)
            KotPrefStorage.importPending = false
        }
    }

    private fun updateWidgets() {
        val remoteWidgets = WidgetUpdater(this)
        remoteWidgets.update()
    }

    private fun syncFeeds(legacy: Boolean) {
        // Both sync flags must be true, and the whole feed table is sent; legacy is true from
        // initApp and false on the repeat after authorize.
        if (KotPrefStorage.syncSetting2 && KotPrefStorage.isSyncState2) {
            ApiClientProvider.getInstance().syncFeeds(DB.getInstance().feeds, legacy, WidgetSyncCallback())
        }
    }

    private fun checkSettingsVersion() {
        if (KotPrefStorage.lastVersion2 < 76) {
            KotPrefStorage.lastVersion = 188
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    fun watchNetworkChanges() {
        val networkIntent = Intent("connectivity_change")
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        sendBroadcast(networkIntent)
                    }

                    override fun onLost(network: Network) {
                        sendBroadcast(networkIntent)
                    }
                })
    }

    /**
     * An authorize failure is ignored and the chain stops there, and a reply with no body also
     * does nothing; otherwise the account is saved first and syncFeeds(false) then rechecks both
     * sync flags.
     */
    inner class FeedsSyncCallback : n.d<AccountResponse> {
        override fun a(call: n.b<AccountResponse>, t: Throwable) {}

        override fun b(call: n.b<AccountResponse>, response: n.r<AccountResponse>) {
            val accountResponse = response.a()
            if (accountResponse != null) {
                AccountStorage.save(accountResponse)
                syncFeeds(false)
            }
        }
    }

    inner class WidgetSyncCallback : n.d<Void> {
        /**
         * A failed sync call is ignored, so syncSetting stays as it was.
         */
        override fun a(call: n.b<Void>, t: Throwable) {}
        override fun b(call: n.b<Void>, response: n.r<Void>) {
            // The first 401 or 500 reply starts authorize, and FeedsSyncCallback then repeats the
            // sync with legacy false. syncSetting is set to true whatever the status code was.
            if ((response.b() == 401 || response.b() == 500) && !syncAuthorizeTried) {
                // Set before authorize so the repeat sync's reply, which a new WidgetSyncCallback
                // handles, cannot start another authorize even if it also returns 401 or 500.
                syncAuthorizeTried = true
                ApiClientProvider.getInstance().authorize(this@Application, FeedsSyncCallback())
            }
            KotPrefStorage.syncSetting = true
        }
    }
}
