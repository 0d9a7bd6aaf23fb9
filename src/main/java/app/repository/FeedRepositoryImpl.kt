/*
 * Fetches a feed synchronously through ApiClient and wraps its items in a Result.
 */
package app.repository

import app.api.ApiClient
import java.io.IOException

/**
 * Implementation for Feed API
 */
class FeedRepositoryImpl(private val feedApiHelper: ApiClient) :
    TokenRefresher {


    override fun refreshToken(url: String) = try {
        val response = feedApiHelper.service.getFeed(url = url).execute()
        val body = response.body()

        // Failure covers a non-2xx status, a null body, or a body equal to an empty list. Only
        // IOException is caught, so other exceptions thrown by execute propagate.
        if (response.isSuccessful && body != null && body != emptyList<Any>()) Result.success(body.items) else Result.failure(Exception())
    } catch (e: IOException) {
        Result.failure(e)
    }

}
