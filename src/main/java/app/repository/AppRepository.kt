/*
 * Most members suspend; resetAll and observeCount do not, and observeCount streams an Int for one
 * tag. Five members report failure as a Result value: refreshItems, addTags, fetchTagItems,
 * fetchAllItems and importItems. The others return plain values or Unit.
 */
package app.repository

import app.mapper.LocalUserRate
import app.mapper.MetaInfo
import app.mapper.UserRate
import kotlinx.coroutines.flow.Flow
import news.model.NewsDetailModel

/**
 * Likes, dislikes and views of items: the local record and its exchange with the server.
 */
interface AppRepository {
    suspend fun getItems(): List<UserRate>
    suspend fun getTags(): List<String>
    suspend fun getSources(): List<LocalUserRate>
    suspend fun getItemsByTags(tags: List<String>): List<MetaInfo>
    /**
     * The return type is non-null, so the signature gives no null case for an unknown URL.
     */
    suspend fun getItemByUrl(url: String): UserRate
    suspend fun saveAll(items: List<UserRate>)
    suspend fun refreshItems(): Result<Unit>
    suspend fun recordUnlike(url: String)
    suspend fun recordLike(url: String)
    suspend fun saveItems(items: List<MetaInfo>)
    suspend fun recordDislike(url: String)
    suspend fun markItemViewed(url: String)
    suspend fun addTags(tags: List<String>): Result<Unit>
    suspend fun fetchTagItems(tags: List<String>): Result<List<MetaInfo>>
    suspend fun fetchAllItems(): Result<List<UserRate>>
    suspend fun recordUndislike(url: String)
    suspend fun clearCache()
    suspend fun removeItems(urls: List<String>)
    fun resetAll()
    fun observeCount(tag: String): Flow<Int>
    suspend fun importItems(urls: List<String>, tags: List<String>, sources: List<String>, categories: List<String>): Result<Unit>
    /**
     * voteAction is one of LIKED, DISLIKED, UNLIKED or UNDISLIKED, passed along with the settings
     * model.
     */
    suspend fun applySettings(settings: NewsDetailModel, voteAction: VoteAction)
}
