package app.api

import app.response.FeedResponse
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Fetches a feed document from its own URL; the body is parsed by FeedParser.
 */
interface RssApi {

    /** Needs the coroutine call adapter (CloudApiProvider). */
    @GET
    fun fetchFeed(@Url url: String): Deferred<Response<FeedResponse>>

    @GET
    suspend fun fetchRss(@Url url: String): FeedResponse

    @GET
    fun getFeed(@Url url: String): Call<FeedResponse>
}
