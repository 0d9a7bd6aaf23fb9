package app.network

import okhttp3.OkHttpClient

/**
 * The OkHttp client behind the API services: requests carry the session token (AuthInterceptor).
 */
fun buildHttpClient(
    timeoutSeconds: Long = 30L,
    authInterceptor: AuthInterceptor
): OkHttpClient = HttpConfigBuilder.build(timeoutSeconds, authInterceptor)
