/*
 * Provides an OkHttpClient single with the shared AuthInterceptor. The Retrofit providers call
 * buildHttpClient themselves instead of using this instance.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import okhttp3.OkHttpClient
import app.network.AuthInterceptor
import app.network.buildHttpClient

object ConfigProvider : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient =
        buildHttpClient(
            authInterceptor = scope.get<AuthInterceptor>()
        )
}
