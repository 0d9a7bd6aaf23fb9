package app.network

import app.context.PrefsStore
import app.core.AuthUtils
import app.feed.model.ApiResponse
import app.repository.AuthRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored session token as a bearer header. When the server answers 401, the token is
 * refreshed once through authRepository and the request is sent again.
 */
class AuthInterceptor(
    private val authRepository: AuthRepository,
    private val prefsStore: PrefsStore
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(withToken(chain, prefsStore.userName))
        if (response.code != 401) return response

        val refreshed = (authRepository.refreshBearer(null) as? Result<*>)?.getOrNull() as? ApiResponse
        val token = refreshed?.token ?: return response
        AuthUtils.handleAuthResponse(refreshed)
        response.close()
        return chain.proceed(withToken(chain, token))
    }

    private fun withToken(chain: Interceptor.Chain, token: String?) =
        if (token.isNullOrBlank()) chain.request()
        else chain.request().newBuilder()
            .header("Authorization", AuthUtils.createBearerHeader(token))
            .build()
}
