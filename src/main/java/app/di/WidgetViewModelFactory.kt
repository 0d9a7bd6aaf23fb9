package app.di

import app.auth.viewmodel.AuthViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object WidgetViewModelFactory : (Scope, ParametersHolder) -> AuthViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthViewModel {
        // Built only from scope dependencies; no call-site parameters are read.
        return AuthViewModel(
            analyticsTracker = scope.get(),
            widgetController = scope.get(),
            prefsStore = scope.get()
        )
    }
}
