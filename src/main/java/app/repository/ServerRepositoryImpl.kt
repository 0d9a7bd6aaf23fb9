/*
 * Wraps ServerApiHelper calls in Result values. Each network method runs synchronously, treats
 * specific HTTP status codes as failure, and turns an IOException into a failure, while other
 * exceptions propagate. The bearer and profile setters forward straight to the helper, and
 * getSession reads the action key from the WidgetController without any request.
 */
package app.repository

import android.content.Context
import app.feed.model.ApiResponse
import app.feed.model.ProfileEntity
import app.mapper.toEntity
import app.mapper.toFeedFromEntity
import com.solrilix.newsaggregatorwidget.data.model.Feed
import download.ServerApiHelper
import java.io.IOException

/**
 * Implementation for the server API
 */
class ServerRepositoryImpl(
    private val serverApiHelper: ServerApiHelper,
    private val authorizationRepository: WidgetController,
    private val context: Context
) : AuthRepository {
    override fun login(
        content: String?,
        authorizeByGoogle: Boolean
    ): Result<Unit> = try {
        val response = serverApiHelper.loginUser(content, authorizeByGoogle)
        // Only 401 counts as failure, so every other status code, 500 included, reports success.
        if (response.code() != 401) {
            Result.success(Unit)
        } else {
            Result.failure(Exception())
        }
    } catch (e: IOException) {
        Result.failure(e)
    }

    override fun saveBearer(bearer: String) {
        this.serverApiHelper.setBearer(bearer)
    }

    override fun fetchSession(useGoogle: Boolean): Result<ProfileEntity> = try {
        val response = serverApiHelper.getProfile(useGoogle)
        // Statuses 401, 403 and 500 fail. Any other code, 404 included, succeeds if a body was
        // parsed and fails if it was not.
        if (response.code() != 401 && response.code() != 403 && response.code() != 500) {
            val profile = response.body()
            if (profile != null) {
                Result.success(profile)
            } else {
                Result.failure(Exception())
            }
        } else Result.failure(Exception())
    } catch (e: IOException) {
        Result.failure(e)
    }

    override fun checkSession(useGoogle: Boolean): Result<List<Feed>?> = try {
        val response = serverApiHelper.getFeeds(useGoogle)
        if (response.code() != 401) {
            val feeds = response.body()
            // A null body on a non-401 response gives a success that holds null, not a failure.
            Result.success(feeds?.map { it.toFeedFromEntity() })
        } else {
            Result.failure(Exception())
        }
    } catch (e: IOException) {
        Result.failure(e)
    }

    override fun updateFeeds(feeds: List<Feed>, useGoogleBearer: Boolean): Result<Unit> = try {
        val response = serverApiHelper.updateFeeds(feeds.map { it.toEntity() }, useGoogleBearer)
        if (response.code() != 401 && response.code() != 500) {
            Result.success(Unit)
        } else {
            Result.failure(Exception())
        }
    } catch (e: IOException) {
        Result.failure(e)
    }

    override fun refreshBearer(refresh: Boolean?): Result<ApiResponse> = try {
        // A null refresh leaves the helper's refresh setting as it is; otherwise the setting is
        // applied before the request is sent.
        if (refresh != null) serverApiHelper.setRefreshEnabled(refresh)
        val response = serverApiHelper.getAppInfo(context)
        // getAppInfo may return null, and the safe call turns that case into a failure just like a
        // missing body.
        if (response?.body() != null) {
            Result.success(response.body()!!)
        } else {
            Result.failure(Exception())
        }
    } catch (e: IOException) {
        Result.failure(e)
    }

    override fun setAccount(profile: ProfileEntity, useGoogleBearer: Boolean) {
        serverApiHelper.saveProfile(profile, useGoogleBearer)
    }

    /**
     * A null action key becomes a failure.
     */
    override fun getSession(): Result<String> = authorizationRepository.getActionKey()
        ?.let { Result.success(it) } ?: Result.failure(Exception())


    override fun registerDevice(code: String): Result<ApiResponse> = try {
        val response = serverApiHelper.registerDevice(code)
        // A null response, a non-2xx status, or a successful response with no body all fail.
        if (response?.isSuccessful == true) {
            if (response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception())
            }
        } else {
            Result.failure(Exception())
        }
    } catch (e: IOException) {
        Result.failure(e)
    }

}
