/*
 * Builds a LocationSettingsViewModel from three caller-supplied flags and four dependencies
 * resolved from the Koin scope.
 */
package app.di

import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.LocationSettingsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object SettingsViewModelFactory : (Scope, ParametersHolder) -> LocationSettingsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): LocationSettingsViewModel {
        // All three parameters are Booleans, so a swapped order still fits the types but silently
        // sets the wrong flag. Pass them as isLoading, isFirstLaunch, isFromSettings.
        return LocationSettingsViewModel(
            isLoading = params.elementAt(0, Boolean::class),
            isFirstLaunch = params.elementAt(1, Boolean::class),
            isFromSettings = params.elementAt(2, Boolean::class),
            locationRepository = scope.get(),
            defaultFeedsUseCase = scope.get(),
            loadLegacyPresetUseCase = scope.get(),
            prefs = scope.get()
        )
    }
}
