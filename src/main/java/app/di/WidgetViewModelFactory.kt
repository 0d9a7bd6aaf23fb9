/*
 * Builds an AuthViewModel from three dependencies resolved out of the Koin scope by their declared
 * types. The parameter holder is unused.
 */
package app.di

import app.auth.viewmodel.AuthViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object WidgetViewModelFactory : (Scope, ParametersHolder) -> AuthViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthViewModel {
        return AuthViewModel(
            analytics = scope.get(),
            authorizationRepository = scope.get(),
            preferences = scope.get()
        )
    }
}
