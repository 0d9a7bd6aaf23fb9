/*
 * Application subclass that boots the app process: onCreate starts Koin dependency injection, then
 * initializes libraries, migrates stored settings, registers connectivity and widget receivers and
 * the activity tracker, and schedules two periodic JobScheduler jobs. The four public properties
 * resolve stores and helpers from Koin lazily, so nothing may read them before startKoin has run.
 * Billing setup runs asynchronously: once setup succeeds, purchases are queried, the helper is
 * disposed, and account sync starts through showOnboarding. Several steps read and rewrite the
 * same settings values, so the order of calls in onCreate and initializeCore decides which values
 * each step sees.
 */
package com.solrilix.newsaggregatorwidget.presentation.app

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

import com.google.firebase.iid.FirebaseInstanceId
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.CleanJobService
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.UpdateJobService
import com.solrilix.newsaggregatorwidget.presentation.billing.BillingHelper
import com.solrilix.newsaggregatorwidget.presentation.billing.BillingManager
import com.solrilix.newsaggregatorwidget.presentation.billing.BillingResultHandler
import com.solrilix.newsaggregatorwidget.widget.widgetProvider

import iab.BillingStatus

import java.util.Locale
import java.util.concurrent.TimeUnit

import tts.speechModule

import kotlin.jvm.internal.Ref

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.core.AuthUtils
import app.core.CloudSyncManager
import app.core.getCountryCode
import app.core.getSupportedLanguages
import app.core.isDarkMode
import app.core.schedulePeriodicJob

import androidx.multidex.MultiDexApplication

import app.repository.SettingsStore
import app.context.PrefsStore
import app.init.Initializable
import app.notifications.AppVisibilityTracker
import app.di.AppModules
import app.di2.appModule
import com.chibatching.kotpref.Kotpref
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.firebase.FirebaseApp
import com.yariksoffice.lingver.Lingver
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.analytics.AnalyticsTracker
import app.analytics.AppConfiguration
import download.ServerApiHelper
import domain.model.VoiceNotificationChannel
import rating.RatingManager
import receivers.ConnectivityReceiver
import ui.UiModule

class Application : MultiDexApplication() {
    /**
     * Resolved from Koin on first access and cached. Synchronized lazy makes concurrent first
     * reads share one instance. Reading it before startKoin in onCreate would fail because no Koin
     * context exists yet.
     */
    private val activityTrackerLazy: Lazy<AppVisibilityTracker> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<AppVisibilityTracker>()
    }

    val activityTracker: AppVisibilityTracker
        get() = activityTrackerLazy.value

    private val preferencesLazy: Lazy<SettingsStore> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SettingsStore>()
    }

    /**
     * settings is backed by PrefsStore, while appPreferences further down is backed by
     * SettingsStore. Check which store a key lives in before moving code between them.
     */
    val settings: PrefsStore
        get() = settingsLazy.value

    private val settingsLazy: Lazy<PrefsStore> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<PrefsStore>()
    }

    val appPreferences: SettingsStore
        get() = preferencesLazy.value

    val initializer: Initializable
        get() = initializerLazy.value

    private val initializerLazy: Lazy<Initializable> = kotlin.lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<Initializable>()
    }

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Start dependency injection with the application context and all modules
        startKoin {
            androidContext(this@Application)
            modules(
                listOf(
                    appModule,
                    AppModules.mainModule,
                    AppModules.repositoryModule,
                    UiModule.module(),
                    speechModule,
                    AppModules.databaseModule,
                    AppModules.settingsModule
                )
            )
        }
        Kotpref.init(this)
        FirebaseApp.initializeApp(this)
        initializer.init()

        // Overwrites feedUrl on every launch while the flag is on, so a feed chosen earlier does
        // not survive a restart.
        if (appPreferences.isNotificationsEnabled) setNewsSourceByRegion()

        initializeCore()

        registerConnectivityReceiver()

        // The Koin-provided tracker is registered for the whole process lifetime and is never
        // unregistered.
        registerActivityLifecycleCallbacks(activityTracker)

        scheduleInitialWork()
        // Forced to true on every cold start, whatever the user stored before.
        settings.isVibrationEnabled = true
        VoiceNotificationChannel.createVoiceChannel(this)

        scheduleUpdateJob()
        scheduleCleanJob()
    }

    private fun setupBilling() {
        try {
            val iabHelper = Ref.ObjectRef<BillingHelper?>()
            // Keeps the helper in an ObjectRef so the static completion callback in the companion
            // can dispose it and clear the reference once the purchase query finishes.
            val billingHelper = BillingHelper(this, BillingManager.buildKeyString())
            iabHelper.element = billingHelper
            // startSetup reports back asynchronously. A failure there is only logged in
            // onBillingSetupResult, so onCreate never waits on billing.
            billingHelper.startSetup { result ->
                onBillingSetupResult(iabHelper, this, result)
            }
        } catch (e: Exception) {
            // Exceptions thrown while creating or starting the helper are swallowed after
            // reporting, so a billing failure cannot abort onCreate.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun initializeCore() {
        AnalyticsTracker.getInstance(this)
        setupBilling()
        AppConfiguration.getInstance().init(this)
        AppConfiguration.getInstance().setMode(3)
        registerWidgetReceiver()
        // Runs before migrateSettings, so it sees the refresh value as stored before
        // migrateSettings rewrites it to 276.
        migratePreferences()
        clearPendingFlag()
        ServerApiHelper.getInstance().setUserName(settings.userName)
        // The stored session is the Google bearer from the start (a new push token is sent with it).
        ServerApiHelper.getInstance().setBearer(AuthUtils.createBearerHeader(settings.userName))
        // Lingver must be initialized here, because checkLanguage later calls
        // Lingver.getInstance(); initializeCore runs before scheduleInitialWork.
        Lingver.init(this, Locale.getDefault())
        registerPushToken()
        migrateSettings()
    }

    /**
     * allPendingJobs may be null; the comparison with true maps that case to false, so the caller
     * schedules the job.
     */
    fun isJobScheduled(jobId: Int): Boolean = (getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler)
        .allPendingJobs?.any { it.id == jobId } == true

    @Suppress("DEPRECATION")
    private fun registerConnectivityReceiver() {
        IntentFilter().apply {
            // From Android N on, the receiver listens to the app's own "connectivity_change"
            // broadcast, which the network callback emits. Older versions listen to the system
            // CONNECTIVITY_CHANGE broadcast instead.
            val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                registerConnectivityCallback()
                BROADCAST_EVENT
            } else CONNECTIVITY_CHANGE
            addAction(action)
            // The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33 and keeps
            // other apps from delivering to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(ConnectivityReceiver(), this, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(ConnectivityReceiver(), this)
            }
        }
    }

    fun registerWidgetReceiver() {
        // Below Android O, no refresh receiver is registered at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(widgetProvider(), IntentFilter("com.solrilix.newsaggregatorwidget.ACTION_REFRESH_FEED"), Context.RECEIVER_NOT_EXPORTED)
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(widgetProvider(), IntentFilter("com.solrilix.newsaggregatorwidget.ACTION_REFRESH_FEED"))
        }
    }

    private fun registerPushToken() {
        if (!settings.isNotificationsEnabled) {
            ServerApiHelper.getInstance().setPushToken(FirebaseInstanceId.getInstance().getToken())
        }
    }

    private fun registerConnectivityCallback() {
        // setPackage limits delivery to this app, which lets the non-exported receiver registered
        // above still get the intent.
        val intent = Intent(BROADCAST_EVENT).setPackage(packageName)

        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerNetworkCallback(NetworkRequest.Builder().build(), object : ConnectivityManager.NetworkCallback() {
            // Both availability and loss send the same broadcast, so the receiver has to query the
            // current state itself to tell them apart.
            override fun onAvailable(network: Network) = sendBroadcast(intent)

            override fun onLost(network: Network) = sendBroadcast(intent)
        })
    }

    private fun migratePreferences() {
        // Remaps legacy values. For example, an accentColor of "15" sets defaultFeed to "60", and
        // a defaultFeed of "2" then resets accentColor to "1".
        when (appPreferences.accentColor) {
            "10", "15", "30" -> appPreferences.defaultFeed = "60"
        }

        if (appPreferences.defaultFeed == "2")
            appPreferences.accentColor = "1"

        if (settings.refreshIntervalValue <= 243) if (settings.isWifiOnly) settings.userName = "1"

        if (settings.refreshIntervalValue <= 260) appPreferences.fontScale = 75f

        if (settings.refreshIntervalValue == 258)
            appPreferences.setTextColor(appPreferences.title)

        if (settings.region == "2") settings.isWifiOnly = applicationContext.isDarkMode()
    }

    private fun clearPendingFlag() {
        if (settings.isPushEnabled) settings.isHapticFeedback = false
    }

    @Suppress("KotlinConstantConditions")
    private fun setNewsSourceByRegion() {
        val countryCode = applicationContext.getCountryCode()
        val newsSource = if (countryCode == "BY" || countryCode == "RU") "Yandex"
        else "Google"
        appPreferences.feedUrl = (newsSource)
    }

    private fun migrateSettings() {
        // With value 1, location is turned on. Any value below 276 ends with the value rewritten
        // to 276, so later launches take the early-return branch and change nothing.
        val value = settings.refreshIntervalValue
        when {
            value == 1 -> {
                settings.isLocationEnabled = true
                settings.isSoundEnabled = false
            }
            value >= 276 -> {
                settings.isLocationEnabled = false
                settings.isSoundEnabled = false
                return
            }
            else -> settings.isLocationEnabled = false
        }
        settings.setRefreshInterval(276)
    }

    private fun scheduleInitialWork() {
        // RatingManager must be initialized before checkLanguage, which reads
        // RatingManager.instance.manager and returns early when it is null.
        if (settings.isBiometricEnabled) {
            settings.isCompactLayout = false
            val manager = SplitInstallManagerFactory.create(applicationContext)
            RatingManager.instance.init(manager)
            checkLanguage()
        }
    }

    /**
     * After a system language change the app keeps its language only while it still has it;
     * otherwise it falls back to the first of its languages, English.
     */
    private fun checkLanguage() {
        // Returns without changing the locale when no manager or no language list is available.
        val supported = RatingManager.instance.manager?.getSupportedLanguages() ?: return
        val lingver = Lingver.getInstance()
        if (lingver.getLocale().language !in supported) lingver.setLocale(this, Locale(supported.first()))
    }

    private fun scheduleUpdateJob() {
        if (!isJobScheduled(UPDATE_JOB_ID)) {
            // The preference stores minutes as a string, defaulting to "60". For example, 60
            // becomes 3,600,000 ms, with a 10,000 ms flex window. The fallback to 60 applies only
            // when getString returns null.
            val interval = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("update_timeout", "60")
                ?.toLong()
                ?: 60L
            val intervalMillis = TimeUnit.MINUTES.toMillis(interval)
            val flexMillis = TimeUnit.SECONDS.toMillis(10)
            schedulePeriodicJob(
                UpdateJobService::class.java,
                1,
                intervalMillis,
                flexMillis,
                UPDATE_JOB_ID
            )
        }
    }

    private fun scheduleCleanJob() {
        if (!isJobScheduled(CLEAN_JOB_ID)) {
            // Seven days gives an interval of 604,800,000 ms, with a one-hour flex of 3,600,000
            // ms.
            val intervalMillis = TimeUnit.DAYS.toMillis(CLEAN_JOB_INTERVAL)
            val flexMillis = TimeUnit.HOURS.toMillis(CLEAN_JOB_FLEX)
            schedulePeriodicJob(
                CleanJobService::class.java,
                0,
                intervalMillis,
                flexMillis,
                CLEAN_JOB_ID
            )
        }
    }

    fun showOnboarding() {
        // Reached from billing completion as well as from external callers, so account sync can
        // start after the purchase query finishes.
        CloudSyncManager(this, settings)
            .syncAccount()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed after super.attachBaseContext so that code and resources from split modules
        // installed on demand are reachable from this context.
        SplitCompat.install(this)
    }

    companion object {
        private const val BROADCAST_EVENT = "connectivity_change"
        private const val CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
        private const val UPDATE_JOB_ID = 2
        private const val CLEAN_JOB_ID = 10
        private const val CLEAN_JOB_INTERVAL = 7L
        private const val CLEAN_JOB_FLEX = 1L

        /**
         * Lives in the companion, so it gets the Application passed in explicitly. A null status
         * counts as success and still triggers the purchase query.
         */
        private fun onBillingSetupResult(iabHelper: Ref.ObjectRef<BillingHelper?>, application: Application, result: BillingStatus?) {
            if (result != null && !result.isSuccess()) {
                Log.d(Application::class.java.simpleName, "Problem setting up In-app Billing: $result")
            } else {
                val helper = iabHelper.element
                helper?.queryInAppPurchases(BillingResultHandler().apply {
                    // The helper is disposed and nulled before onBillingReset, so the same
                    // finished query cannot dispose it twice.
                    onFinished = {
                        iabHelper.element?.dispose()
                        iabHelper.element = null
                        onBillingReset(application)
                    }
                })
            }
        }

        private fun onBillingReset(application: Application) {
            application.showOnboarding()
        }
    }
}
