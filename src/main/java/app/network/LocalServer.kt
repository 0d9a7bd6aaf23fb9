package app.network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The one setting that points the app's network at this machine: when the system property
 * "aggregator.server" holds a base URL (e.g. http://127.0.0.1:8080/, the stub server's), every
 * request of the app's HTTP clients (backend, Feedly search, feed hosts) goes there, its original
 * host kept in the Host header. Unset, the code's own URLs are used. Read on each request.
 */
object LocalServer : Interceptor {
    const val PROPERTY = "aggregator.server"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = System.getProperty(PROPERTY)?.toHttpUrlOrNull() ?: return chain.proceed(request)
        val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
        return chain.proceed(request.newBuilder().url(url).header("Host", request.url.host).build())
    }
}
