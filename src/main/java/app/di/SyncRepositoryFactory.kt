/*
 * Builds the AdsProvider single as an AdsManager from four lookups: the AdProvider single from
 * ArticleRepositoryFactory, the GoogleAds single from FeedRepositoryFactory, SettingsStore and
 * PrefsStore. The first use of AdsProvider therefore also creates both ad implementations.
 */
package app.di

import app.context.PrefsStore
import app.repository.SettingsStore
import ads.AdProvider
import ads.AdsManager
import ads.AdsProvider
import ads.GoogleAds
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SyncRepositoryFactory : Function2<Scope, ParametersHolder, AdsProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): AdsProvider =
        AdsManager(
            yandexAds = scope.get<AdProvider>(),
            googleAds = scope.get<GoogleAds>(),
            preferencesRepository = scope.get<SettingsStore>(),
            prefs = scope.get<PrefsStore>()
        )
}
