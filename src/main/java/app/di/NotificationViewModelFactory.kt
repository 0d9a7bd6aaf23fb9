/*
 * Builds an AdsViewModel whose two constructor arguments both come from the Koin scope. Any
 * parameters passed in are ignored.
 */
package app.di

import ads.AdsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object NotificationViewModelFactory : (Scope, ParametersHolder) -> AdsViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AdsViewModel {
        return AdsViewModel(
            ads = scope.get(),
            prefs = scope.get()
        )
    }
}
