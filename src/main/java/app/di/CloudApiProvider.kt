/*
 * Builds the RssApi single with Retrofit: ResponseConverterFactory parses bodies, and
 * CoroutineCallAdapterFactory lets service methods return Deferred results. The client comes from
 * buildHttpClient with its default timeout and the shared AuthInterceptor.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import app.api.RssApi
import app.api.ResponseConverterFactory
import app.network.AuthInterceptor
import app.network.buildHttpClient

object CloudApiProvider : Function2<Scope, ParametersHolder, RssApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): RssApi =
        Retrofit.Builder()
            .baseUrl("https://api.aggregator.example/")
            .addConverterFactory(
                ResponseConverterFactory.create()
            )
            .addCallAdapterFactory(
                com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory()
            )
            .client(
                buildHttpClient(
                    authInterceptor = scope.get<AuthInterceptor>()
                )
            )
            .build()
            .create(RssApi::class.java)
}
