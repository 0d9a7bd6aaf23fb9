package app.service

import app.feed.model.FeedItemMetaInfo
import app.feed.model.LocalActivityModel
import app.feed.model.UserRateModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The backend's view and rating counts of news items, keyed by item URL. Every call answers a
 * Result (ResultCallAdapterFactory), so failures arrive as values. Calls, not suspend functions: a
 * suspend function whose answer is an inline class (Result) gets a boxed value from Retrofit's proxy
 * when the response comes before it suspends; await() hands the Result on as a plain object.
 */
interface MetaInfoService {

    /** Reports the URLs viewed on this device. */
    @POST("meta/views")
    fun sendLocalViews(@Body urls: List<String>): Call<Result<Unit>>

    /** Reports likes and dislikes set or removed on this device. */
    @POST("meta/activity")
    fun sendLocalActivity(@Body activity: LocalActivityModel): Call<Result<Unit>>

    /** Registers newly seen item URLs. */
    @POST("meta/urls")
    fun sendNewUrls(@Body urls: List<String>): Call<Result<Unit>>

    /** The account's own likes and dislikes. */
    @GET("meta/rates")
    fun loadUserRates(): Call<Result<List<UserRateModel>>>

    /** Counts for the given item URLs. */
    @POST("meta/info")
    fun getMetaInfo(@Body urls: List<String>): Call<Result<List<FeedItemMetaInfo>>>
}
