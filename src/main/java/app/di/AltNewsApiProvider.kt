/*
 * Builds MetaInfoService through Retrofit; as a single in mainModule it runs once, on first
 * request. Its client uses a 10-second timeout and the shared AuthInterceptor single.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.service.MetaInfoService
import retrofit2.Retrofit
import app.network.AuthInterceptor
import app.network.buildHttpClient
import app.network.result.ResultCallAdapterFactory

object AltNewsApiProvider : Function2<Scope, ParametersHolder, MetaInfoService> {
    override fun invoke(scope: Scope, params: ParametersHolder): MetaInfoService =
        Retrofit.Builder()
            .baseUrl("https://api.aggregator.example/")
            .addConverterFactory(
                retrofit2.converter.scalars.ScalarsConverterFactory.create()
            )
            .addCallAdapterFactory(
                ResultCallAdapterFactory()
            )
            .addConverterFactory(
                retrofit2.converter.gson.GsonConverterFactory.create()
            )
            .client(
                buildHttpClient(
                    timeoutSeconds = 10L,
                    authInterceptor = scope.get<AuthInterceptor>()
                )
            )
            .build()
            .create(MetaInfoService::class.java)
}
