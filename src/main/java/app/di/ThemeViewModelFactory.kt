/*
 * Builds a MainActivityViewModel with a single dependency taken from the Koin scope by type. Any
 * parameters the caller passes in are ignored.
 */
package app.di

import app.presentation.main.MainActivityViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ThemeViewModelFactory : (Scope, ParametersHolder) -> MainActivityViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MainActivityViewModel {
        return MainActivityViewModel(
            deleteNonWorkingFeedsUseCase = scope.get()
        )
    }
}
