package app.service

import app.feed.model.FeedItemMetaInfo
import app.feed.model.LocalActivityModel
import app.feed.model.UserRateModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The backend's view and rating counts of news items, keyed by item URL. Every call answers a
 * Result (ResultCallAdapterFactory), so failures arrive as values.
 */
interface MetaInfoService {

    /** Reports the URLs viewed on this device. */
    @POST("meta/views")
    suspend fun sendLocalViews(@Body urls: List<String>): Result<Unit>

    /** Reports likes and dislikes set or removed on this device. */
    @POST("meta/activity")
    suspend fun sendLocalActivity(@Body activity: LocalActivityModel): Result<Unit>

    /** Registers newly seen item URLs. */
    @POST("meta/urls")
    suspend fun sendNewUrls(@Body urls: List<String>): Result<Unit>

    /** The account's own likes and dislikes. */
    @GET("meta/rates")
    suspend fun loadUserRates(): Result<List<UserRateModel>>

    /** Counts for the given item URLs. */
    @POST("meta/info")
    suspend fun getMetaInfo(@Body urls: List<String>): Result<List<FeedItemMetaInfo>>
}
