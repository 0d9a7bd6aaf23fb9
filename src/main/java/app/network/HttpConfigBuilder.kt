package app.network

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds OkHttp clients: connect, read and write time out after timeoutSeconds, and interceptor,
 * when given, sees every request; LocalServer may send them to this machine.
 */
object HttpConfigBuilder {

    fun build(timeoutSeconds: Long = 30L, interceptor: Interceptor?): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .apply { interceptor?.let { addInterceptor(it) } }
            .addInterceptor(LocalServer)
            .build()
}
