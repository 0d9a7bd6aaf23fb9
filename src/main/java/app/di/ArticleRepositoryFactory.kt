/*
 * Builds the AdProvider single as a YandexAdsImpl, taking the Android context, SettingsStore,
 * AnalyticsTracker, CoroutineScope and Logger from Koin. SyncRepositoryFactory injects this
 * AdProvider into AdsManager. androidContext() throws unless a context was registered when Koin
 * started.
 */
package app.di

import ads.AdProvider
import ads.YandexAdsImpl
import app.analytics.AnalyticsTracker
import org.koin.android.ext.koin.androidContext
import app.repository.SettingsStore
import org.koin.core.parameter.ParametersHolder
import core.logging.Logger
import org.koin.core.scope.Scope
import kotlinx.coroutines.CoroutineScope

object ArticleRepositoryFactory : Function2<Scope, ParametersHolder, AdProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): AdProvider =
        YandexAdsImpl(
            context = scope.androidContext(),
            preferences = scope.get<SettingsStore>(),
            analytics = scope.get<AnalyticsTracker>(),
            scope = scope.get<CoroutineScope>(),
            logger = scope.get<Logger>()
        )
}
