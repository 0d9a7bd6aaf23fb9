/*
 * Builds the NetworkClient single with Retrofit, parsing bodies with Gson and adapting calls
 * through ResultCallAdapterFactory. Its client uses the default timeout of buildHttpClient and the
 * shared AuthInterceptor.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import app.network.AuthInterceptor
import app.network.NetworkClient
import app.network.buildHttpClient
import app.network.result.ResultCallAdapterFactory

object FeedlyApiProvider : Function2<Scope, ParametersHolder, NetworkClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkClient =
        Retrofit.Builder()
            .baseUrl("https://cloud.feedly.com/v3/search/")
            .addConverterFactory(
                retrofit2.converter.gson.GsonConverterFactory.create()
            )
            .addCallAdapterFactory(
                ResultCallAdapterFactory()
            )
            .client(
                buildHttpClient(
                    authInterceptor = scope.get<AuthInterceptor>()
                )
            )
            .build()
            .create(NetworkClient::class.java)
}
