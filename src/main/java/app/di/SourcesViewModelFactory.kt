/*
 * Builds an AppearanceViewModel whose only dependency is resolved from the Koin scope by its type.
 * No parameters are read.
 */
package app.di

import app.settings.AppearanceViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object SourcesViewModelFactory : (Scope, ParametersHolder) -> AppearanceViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AppearanceViewModel {
        return AppearanceViewModel(
            preferencesRepository = scope.get()
        )
    }
}
