/*
 * Provides the app's default SharedPreferences from PreferenceManager, using the Koin Android
 * context, as a single. SettingsRepositoryFactory injects it into AppVisibilityTracker.
 */
package app.di

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

object PreferencesProvider : Function2<Scope, ParametersHolder, SharedPreferences> {
    override fun invoke(scope: Scope, params: ParametersHolder): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(scope.androidContext())
}
