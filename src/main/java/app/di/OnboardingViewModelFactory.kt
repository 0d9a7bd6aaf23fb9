/*
 * Builds an AddSubscriptionActivityViewModel from a single dependency that is resolved out of the
 * Koin scope by type. The parameter holder is never read.
 */
package app.di

import app.subscription.AddSubscriptionActivityViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object OnboardingViewModelFactory : (Scope, ParametersHolder) -> AddSubscriptionActivityViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AddSubscriptionActivityViewModel {
        return AddSubscriptionActivityViewModel(
            saveFeedsAfterAddUseCase = scope.get()
        )
    }
}
