/*
 * Supplies the MainListFeedsFragmentViewModel constructor with three dependencies. Each is
 * resolved from the given Koin scope by its parameter type, so the scope must already hold a
 * definition for every one of those types.
 */
package app.di

import app.presentation.main.MainListFeedsFragmentViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ChannelViewModelFactory : (Scope, ParametersHolder) -> MainListFeedsFragmentViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): MainListFeedsFragmentViewModel {
        // Builds app.presentation.main.MainListFeedsFragmentViewModel, not the class BaseViewModelFactory
        // builds; no parameters are read.
        return MainListFeedsFragmentViewModel(
            getEnabledFeedsUseCase = scope.get(),
            ttsPlayerManager = scope.get(),
            allNewsPreferences = scope.get()
        )
    }
}
