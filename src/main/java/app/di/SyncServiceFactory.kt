/*
 * Builds the AuthInterceptor single from AuthRepository and PrefsStore. Because it is a single,
 * every HTTP client built by these providers shares this one interceptor.
 */
package app.di

import app.context.PrefsStore
import app.repository.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.AuthInterceptor

object SyncServiceFactory : Function2<Scope, ParametersHolder, AuthInterceptor> {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthInterceptor =
        AuthInterceptor(
            authRepository = scope.get<AuthRepository>(),
            prefsStore = scope.get<PrefsStore>()
        )
}
