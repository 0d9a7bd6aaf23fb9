// Stands for the hosts the app reaches over the network: the feed hosts (RSS files by URL), Feedly's feed search
// (cloud.feedly.com/v3/search/feeds) and the app's backend (api.aggregator.example: account, profile, synced feeds,
// push token, view and rating counts). Answers are computed from the feeds it holds and the state its requests build.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Binds to 127.0.0.1 on a free port. The app reaches it through the setting in app.network.LocalServer, which sends
 * each request here with its original host in the Host header; that host picks the service.
 */
class StubServer : Closeable {

    class Item(val title: String, val link: String, val description: String, val date: Long, val video: String? = null)

    class Feed(val url: String, val title: String, val description: String) {
        val items = mutableListOf<Item>()
    }

    private class Account(val name: String) {
        var profile: JsonObject = JsonObject()
        var feeds: String = "[]"
        var pushToken: String? = null
        val devices = mutableSetOf<String>()
        val rates = mutableMapOf<String, Pair<Boolean, Boolean>>()
    }

    private class Counts(var views: Int = 0, var likes: Int = 0, var dislikes: Int = 0)

    private val feeds = linkedMapOf<String, Feed>()
    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Account>()
    private val counts = mutableMapOf<String, Counts>()
    private val images = mutableMapOf<String, ByteArray>()

    /** How many times each image was downloaded. */
    val imageDownloads = mutableMapOf<String, Int>()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Base URL to give the setting, e.g. http://127.0.0.1:41234/ */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, "text/plain", e.toString())
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    @Synchronized
    fun addFeed(url: String, title: String, description: String = ""): Feed =
        Feed(url, title, description).also { feeds[url] = it }

    /** Serves bytes at url, e.g. a PNG that an item's description shows. */
    @Synchronized
    fun addImage(url: String, bytes: ByteArray) {
        images[url] = bytes
    }

    @Synchronized
    fun removeFeed(url: String) {
        feeds.remove(url)
    }

    /** Adds an item to the feed at feedUrl; it comes first in the RSS file, as the newest. */
    @Synchronized
    fun addItem(
        feedUrl: String,
        title: String,
        description: String = title,
        date: Long = System.currentTimeMillis(),
        link: String = feedUrl.substringBeforeLast('/') + "/" + title.lowercase().replace(Regex("[^a-z0-9]+"), "-"),
        video: String? = null
    ): Item = Item(title, link, description, date, video).also { feeds.getValue(feedUrl).items.add(0, it) }

    /** The push token the backend holds for the account named name (a Google id), for a test to check. */
    @Synchronized
    fun pushToken(name: String): String? = accounts[name]?.pushToken

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val path = exchange.requestURI.rawPath
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        when (host) {
            "cloud.feedly.com" ->
                if (path == "/v3/search/feeds") search(exchange) else reply(exchange, 404, "text/plain", path)
            "api.aggregator.example" -> backend(exchange, path.removePrefix("/"), body)
            else -> images["https://$host$path"]?.let { bytes ->
                imageDownloads.merge("https://$host$path", 1, Int::plus)
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } ?: run {
                val feed = feeds.values.firstOrNull { URI(it.url).host == host && URI(it.url).rawPath == path }
                if (feed == null) reply(exchange, 404, "text/plain", "no feed at $host$path")
                else reply(exchange, 200, "application/rss+xml; charset=utf-8", rss(feed))
            }
        }
    }

    private fun rss(feed: Feed): String {
        val format = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return buildString {
            append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>")
            append("<title>${xml(feed.title)}</title><link>${xml(feed.url)}</link>")
            append("<description>${xml(feed.description)}</description>")
            feed.items.forEach {
                append("<item><title>${xml(it.title)}</title><link>${xml(it.link)}</link>")
                append("<description>${xml(it.description)}</description>")
                it.video?.let { video -> append("<media:player url=\"${xml(video)}\"/>") }
                append("<pubDate>${format.format(Date(it.date))}</pubDate></item>")
            }
            append("</channel></rss>")
        }
    }

    private fun xml(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /** Feedly's search: the held feeds whose title, description or URL contains every word of the query. */
    private fun search(exchange: HttpExchange) {
        val query = query(exchange)
        val words = query["query"].orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotBlank() }
        val count = query["count"]?.toIntOrNull() ?: 20
        val results = feeds.values.filter { feed ->
            words.all { "${feed.title} ${feed.description} ${feed.url}".lowercase().contains(it) }
        }.take(count).map { feed ->
            mapOf(
                "feedId" to "feed/${feed.url}",
                "title" to feed.title,
                "coverUrl" to "",
                "updated" to (feed.items.maxOfOrNull { it.date } ?: 0L)
            )
        }
        json(exchange, 200, mapOf("results" to results))
    }

    private fun backend(exchange: HttpExchange, path: String, body: String) {
        val method = exchange.requestMethod
        val auth = exchange.requestHeaders.getFirst("Authorization")
        val account = account(auth)
        when ("$method $path") {
            // A Google bearer (or a session) logs in with the push token it sends; the account is made on first login.
            "POST login" -> {
                if (auth.isNullOrBlank()) return json(exchange, 401, mapOf<String, String>())
                val user = account ?: Account(auth.removePrefix("Bearer ")).also { accounts[it.name] = it }
                JsonParser.parseString(body).asJsonObject.get("content")?.takeUnless { it.isJsonNull }?.let { user.pushToken = it.asString }
                json(exchange, 200, mapOf("token" to session(user, false)))
            }
            // Session for the Google account, else for this device; refresh=true issues a new token.
            "POST auth" -> {
                val fields = JsonParser.parseString(body).asJsonObject
                val name = account?.name ?: "device:" + fields.get("deviceId")?.takeUnless { it.isJsonNull }?.asString
                val user = accounts.getOrPut(name) { Account(name) }
                fields.get("pushToken")?.takeUnless { it.isJsonNull }?.let { user.pushToken = it.asString }
                json(exchange, 200, mapOf("token" to session(user, fields.get("refresh")?.asString == "true")))
            }
            // The signed-in Google account: known by its id afterwards, and given a session.
            "POST account" -> {
                val fields = JsonParser.parseString(body).asJsonObject
                val id = fields.get("id")?.takeUnless { it.isJsonNull }?.asString
                    ?: return json(exchange, 400, mapOf<String, String>())
                val user = accounts.getOrPut(id) { Account(id) }
                fields.get("email")?.takeUnless { it.isJsonNull }?.let { accounts[it.asString] = user }
                json(exchange, 200, mapOf("token" to session(user, false)))
            }
            // Counts are kept for every account together.
            "POST meta/views" -> {
                urls(body).forEach { counts.getOrPut(it) { Counts() }.views++ }
                json(exchange, 200, mapOf<String, String>())
            }
            "POST meta/urls" -> {
                urls(body).forEach { counts.getOrPut(it) { Counts() } }
                json(exchange, 200, mapOf<String, String>())
            }
            "POST meta/info" -> json(exchange, 200, urls(body).map {
                val c = counts[it] ?: Counts()
                mapOf("url" to it, "likes" to c.likes, "views" to c.views, "dislikes" to c.dislikes)
            })
            else -> {
                val user = account ?: return json(exchange, 401, mapOf<String, String>())
                accountCall(exchange, "$method $path", body, user)
            }
        }
    }

    /** Calls that need a known account. */
    private fun accountCall(exchange: HttpExchange, call: String, body: String, user: Account) {
        when (call) {
            "GET profile" -> json(exchange, 200, user.profile)
            "POST profile" -> {
                user.profile = JsonParser.parseString(body).asJsonObject
                reply(exchange, 204, null, "")
            }
            "GET feeds" -> reply(exchange, 200, "application/json", user.feeds)
            "POST feeds" -> {
                user.feeds = JsonParser.parseString(body).asJsonArray.toString()
                reply(exchange, 204, null, "")
            }
            "POST device" -> {
                val code = JsonParser.parseString(body).asJsonObject.get("code")?.asString
                    ?: return json(exchange, 400, mapOf<String, String>())
                user.devices.add(code)
                json(exchange, 200, mapOf("token" to session(user, true)))
            }
            "POST token" -> {
                user.pushToken = JsonParser.parseString(body).asJsonObject.get("token")?.takeUnless { it.isJsonNull }?.asString
                reply(exchange, 204, null, "")
            }
            // Likes and dislikes added or removed on a device change the account's rates and the shared counts.
            "POST meta/activity" -> {
                val fields = JsonParser.parseString(body).asJsonObject
                fun list(key: String) = fields.getAsJsonArray(key)?.map { it.asString }.orEmpty()
                list("urlsLikeAdded").forEach { rate(user, it, like = true, dislike = null) }
                list("urlsLikeRemoved").forEach { rate(user, it, like = false, dislike = null) }
                list("urlsDislikeAdded").forEach { rate(user, it, like = null, dislike = true) }
                list("urlsDislikeRemoved").forEach { rate(user, it, like = null, dislike = false) }
                json(exchange, 200, mapOf<String, String>())
            }
            "GET meta/rates" -> json(exchange, 200, user.rates.map { (url, rate) ->
                mapOf("url" to url, "liked" to rate.first, "disliked" to rate.second)
            })
            else -> reply(exchange, 404, "text/plain", call)
        }
    }

    private fun rate(user: Account, url: String, like: Boolean?, dislike: Boolean?) {
        val old = user.rates[url] ?: (false to false)
        val new = (like ?: old.first) to (dislike ?: old.second)
        user.rates[url] = new
        val c = counts.getOrPut(url) { Counts() }
        if (new.first != old.first) c.likes += if (new.first) 1 else -1
        if (new.second != old.second) c.dislikes += if (new.second) 1 else -1
    }

    /** "Bearer <session token>" or "Bearer <account name>". */
    private fun account(auth: String?): Account? {
        val key = auth?.removePrefix("Bearer ")?.trim() ?: return null
        return sessions[key] ?: accounts[key]
    }

    private fun session(user: Account, renew: Boolean): String {
        val current = sessions.entries.firstOrNull { it.value === user }?.key
        if (current != null && !renew) return current
        // Earlier tokens stay valid: calls under way with one of them still pass.
        return UUID.randomUUID().toString().also { sessions[it] = user }
    }

    private fun urls(body: String): List<String> = JsonParser.parseString(body).asJsonArray.map { it.asString }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun json(exchange: HttpExchange, code: Int, value: Any) =
        reply(exchange, code, "application/json", gson.toJson(value))

    private fun reply(exchange: HttpExchange, code: Int, type: String?, text: String) {
        val bytes = text.toByteArray()
        type?.let { exchange.responseHeaders.set("Content-Type", it) }
        exchange.sendResponseHeaders(code, if (code == 204) -1 else bytes.size.toLong())
        if (code != 204) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    companion object {
        /** Runs the server alone with the app's default feeds (res/values/data_arrays.xml), until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer()
            withDefaultFeeds(server)
            println("Stub server at ${server.url} (set -Daggregator.server=${server.url})")
        }

        /** The default feeds with a few items each. */
        @JvmStatic
        fun withDefaultFeeds(server: StubServer): StubServer = server.apply {
            listOf("world" to "World news", "technology" to "Technology", "science" to "Science").forEach { (file, name) ->
                val url = "https://feeds.example/$file.xml"
                addFeed(url, name, "$name from feeds.example")
                (1..3).forEach { addItem(url, "$name story $it", date = System.currentTimeMillis() - (4 - it) * 3_600_000L) }
            }
        }
    }
}
