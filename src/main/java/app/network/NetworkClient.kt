package app.network

import app.feed.dto.ItemFeedlyDTO
import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Feedly's feed search, relative to .../v3/search/.
 */
interface NetworkClient {

    @GET("feeds")
    suspend fun fetchFeeds(
        @Query("query") query: String,
        @Query("count") count: Int
    ): Result<FeedSearchResponse>
}

/**
 * Body of a feed search: the matching feeds.
 */
class FeedSearchResponse {
    @SerializedName("results")
    var items: List<ItemFeedlyDTO> = emptyList()
}
