package app.repository

import com.solrilix.newsaggregatorwidget.data.rss.RssItem

/**
 * Fetches a feed by its URL to check that it can be read; success carries its entries.
 */
interface TokenRefresher {
    fun refreshToken(token: String): Result<List<RssItem>?>
}
