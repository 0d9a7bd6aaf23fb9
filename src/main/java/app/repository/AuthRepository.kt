/*
 * No member suspends. Every member except saveBearer and setAccount returns a Result, so callers
 * read failures as values and do not catch them.
 */
package app.repository

import app.feed.model.ApiResponse
import app.feed.model.ProfileEntity
import com.solrilix.newsaggregatorwidget.data.model.Feed

/**
 * The account on the app's backend: bearer, profile, device and the feeds stored there.
 */
interface AuthRepository {
    fun saveBearer(token: String)
    fun getSession(): Result<String>
    fun updateFeeds(feeds: List<Feed>, force: Boolean): Result<Unit>
    fun fetchSession(forceRefresh: Boolean): Result<ProfileEntity>
    fun registerDevice(deviceId: String): Result<ApiResponse>
    fun checkSession(autoLogin: Boolean): Result<List<Feed>?>
    /**
     * googleSignIn defaults to null, which is also what AuthInterceptor passes when it retries
     * after a 401.
     */
    fun refreshBearer(googleSignIn: Boolean? = null): Result<ApiResponse>
    fun login(credentials: String?, test: Boolean): Result<Unit>
    fun setAccount(account: ProfileEntity, overwrite: Boolean)
}
