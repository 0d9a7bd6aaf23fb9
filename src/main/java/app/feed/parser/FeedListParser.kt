package app.feed.parser

import app.feed.model.FeedEntity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * Reads the feed list that older versions kept in the "feed_list" preference: a JSON array of
 * feeds in the server's format.
 */
object FeedListParser {

    private val listType = object : TypeToken<List<FeedEntity>>() {}.type

    /** Null when nothing is stored or the text is not such a list. */
    fun parse(json: String?): List<FeedEntity>? {
        if (json.isNullOrBlank()) return null
        return try {
            Gson().fromJson<List<FeedEntity>>(json, listType)
        } catch (e: JsonParseException) {
            null
        }
    }
}
