/*
 * Builds the GoogleAds single as a GoogleAdsImpl from the Android context, SettingsStore,
 * AnalyticsTracker, CoroutineScope and Logger, all resolved through Koin. AdsManager, built in
 * SyncRepositoryFactory, receives this instance as its googleAds argument.
 */
package app.di

import ads.GoogleAds
import ads.GoogleAdsImpl
import app.analytics.AnalyticsTracker
import org.koin.android.ext.koin.androidContext
import app.repository.SettingsStore
import org.koin.core.parameter.ParametersHolder
import core.logging.Logger
import org.koin.core.scope.Scope
import kotlinx.coroutines.CoroutineScope

object FeedRepositoryFactory : Function2<Scope, ParametersHolder, GoogleAds> {
    override fun invoke(scope: Scope, params: ParametersHolder): GoogleAds =
        GoogleAdsImpl(
            context = scope.androidContext(),
            preferencesRepository = scope.get<SettingsStore>(),
            firebaseAnalytics = scope.get<AnalyticsTracker>(),
            scope = scope.get<CoroutineScope>(),
            log = scope.get<Logger>()
        )
}
