/*
 * Builds the NewsApi single with Retrofit, using the shared AuthInterceptor and the default
 * timeout of buildHttpClient. CoroutineCallAdapterFactory lets NewsApi methods return Deferred
 * results.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import app.api.ResponseConverterFactory
import app.network.AuthInterceptor
import app.network.NewsApi
import app.network.buildHttpClient

object NewsApiProvider : Function2<Scope, ParametersHolder, NewsApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): NewsApi =
        Retrofit.Builder()
            .baseUrl("https://api.aggregator.example/")
            .addConverterFactory(
                retrofit2.converter.scalars.ScalarsConverterFactory.create()
            )
            .addConverterFactory(
                retrofit2.converter.gson.GsonConverterFactory.create()
            )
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
            .create(NewsApi::class.java)
}
