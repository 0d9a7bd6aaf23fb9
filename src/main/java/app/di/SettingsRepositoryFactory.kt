/*
 * Builds the AppVisibilityTracker single from five Koin lookups: SettingsStore, the
 * AnalyticsTracker single, the default SharedPreferences single, AppRepository and a
 * CoroutineScope. SettingsStore, AppRepository and CoroutineScope have no definition in
 * mainModule, so another loaded module must define them or this get fails.
 */
package app.di

import android.content.SharedPreferences
import app.analytics.AnalyticsTracker
import app.notifications.AppVisibilityTracker
import app.repository.AppRepository
import app.repository.SettingsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlinx.coroutines.CoroutineScope

object SettingsRepositoryFactory : Function2<Scope, ParametersHolder, AppVisibilityTracker> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppVisibilityTracker =
        AppVisibilityTracker(
            preferencesRepository = scope.get<SettingsStore>(),
            firebaseAnalytics = scope.get<AnalyticsTracker>(),
            sharedPreferences = scope.get<SharedPreferences>(),
            metaInfoRepository = scope.get<AppRepository>(),
            scope = scope.get<CoroutineScope>()
        )
}
