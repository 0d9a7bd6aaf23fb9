/*
 * Passes raw XML bodies straight to FeedParser.convert, with no network, and checks the parsed
 * feed and item fields. The RSS and Atom samples write the same instant in different date formats,
 * so both must parse to the same millisecond value.
 */
package app.api

import android.app.Application
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What a fetched feed body becomes: RSS and Atom give items; a page that is no feed fails the fetch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedParserTest {
    /**
     * Wraps the text in a ResponseBody, the form the parser receives from a fetch.
     */
    private fun parse(body: String) = FeedParser().convert(body.toResponseBody())

    @Test
    fun rssGivesDatedItemsWithTheirImages() {
        val feed = parse(
            """<?xml version="1.0" encoding="UTF-8"?><rss version="2.0"><channel>
            <title>World</title><link>https://feeds.example/</link>
            <item><title>Dated</title><link>https://feeds.example/a</link>
              <description>&lt;p&gt;Text &lt;img src="https://feeds.example/a.png"&gt;&lt;/p&gt;</description>
              <pubDate>Tue, 14 Nov 2023 22:13:20 +0000</pubDate></item>
            <item><title>Undated</title><link>https://feeds.example/b</link></item>
            </channel></rss>"""
        )
        assertEquals("World", feed.title)
        // single() also proves that the Undated item, which has no pubDate, is dropped.
        val item = feed.items!!.single()
        // The enclosure is taken from the img src inside the escaped HTML description. The feed's
        // date equals its one item's date.
        assertEquals(listOf("Dated", "https://feeds.example/a", "https://feeds.example/a.png", 1_700_000_000_000L),
            listOf(item.title, item.link, item.enclosure, item.date))
        assertEquals(1_700_000_000_000L, feed.date)
    }

    @Test
    fun anItemImageBeforeTheTitleKeepsTheTitle() {
        val feed = parse(
            """<?xml version="1.0" encoding="UTF-8"?><rss version="2.0"><channel><title>World</title>
            <item><image><url>https://feeds.example/a.png</url></image><title>Pictured</title>
              <pubDate>Tue, 14 Nov 2023 22:13:20 +0000</pubDate></item>
            </channel></rss>"""
        )
        // The url nested in the image element must not replace the item title that follows it.
        assertEquals("Pictured", feed.items!!.single().title)
    }

    @Test
    fun atomTakesTheLinkHrefAndSummary() {
        val feed = parse(
            """<?xml version="1.0" encoding="UTF-8"?><feed xmlns="http://www.w3.org/2005/Atom">
            <title>Tech</title>
            <entry><title>Entry</title><link rel="alternate" href="https://feeds.example/e"/>
              <summary>Short</summary><updated>2023-11-14T22:13:20Z</updated></entry>
            </feed>"""
        )
        val item = feed.items!!.single()
        // The link is read from the href attribute, and summary fills the description.
        assertEquals(listOf("Tech", "Entry", "https://feeds.example/e", "Short", 1_700_000_000_000L),
            listOf(feed.title, item.title, item.link, item.description, item.date))
    }

    /**
     * Passes only if convert throws FeedParseException for markup that is neither RSS nor Atom.
     */
    @Test(expected = FeedParseException::class)
    fun htmlPageIsAParseError() {
        parse("<html><body><p>Not a feed<br></body></html>")
    }
}
