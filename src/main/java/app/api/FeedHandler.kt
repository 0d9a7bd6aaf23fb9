/*
 * SAX handler that turns an RSS or Atom document into a Feed with items. Start tags reset the text
 * buffer and read attribute-based data such as links, enclosures and player URLs. End tags pass
 * the buffered text to per-element handlers. feedLevel sends values to the feed until the first
 * item or entry tag, and to currentEntry after it; finishEntry adds that entry only when it has a
 * date, then replaces it.
 */
package app.api

import android.net.Uri
import app.core.DateParser
import app.core.stripHtml
import app.model.Feed
import com.solrilix.newsaggregatorwidget.data.rss.RssItem
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern
import org.jsoup.Jsoup
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class FeedHandler : DefaultHandler() {

    private var inImage = false
    var feed = Feed()
        private set
    private var feedLevel = true
    /**
     * Reset in startElement, so an end tag sees only the characters after the most recent opening
     * tag, including those of any nested child.
     */
    private var text = StringBuffer()
    private var currentEntry = RssItem()

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) {
        super.startElement(uri, localName, qName, attributes)
        text = StringBuffer()
        when (qName.lowercase(Locale.ROOT)) {
            "item", "entry" -> {
                // feedLevel is never set back to true, so feed-level elements that follow the
                // first entry are written to entries.
                feedLevel = false
                inImage = false
            }
            "logo", "image" -> inImage = feedLevel
            "link" -> handleAtomLink(attributes)
            "media:thumbnail", "media:content", "enclosure" -> handleEnclosure(attributes)
            "media:player" -> handleMediaPlayer(attributes)
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // One text node may arrive in several chunks, so each chunk is appended.
        text.append(String(ch, start, length))
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        val content = text.toString()
        when (qName.lowercase(Locale.ROOT)) {
            "item", "entry" -> finishEntry()
            "title" -> handleTitle(content)
            "link" -> handleLink(content)
            "description", "summary", "media:description", "content" -> handleDescription(content)
            "updated", "pubdate", "lastbuilddate", "dc:date" -> handleDate(content)
            "category" -> currentEntry.addCategory(content)
            "comments" -> currentEntry.setComments(content)
            "author" -> currentEntry.setAuthor(content)
            "source" -> currentEntry.setSource(content)
            "yt:videoid" -> currentEntry.setVideoId(content)
            "logo", "image" -> inImage = false
        }
        // Names such as content:encoded or media:content also count as descriptions, and a plain
        // content element reaches handleDescription a second time here with the same text.
        val lower = qName.lowercase(Locale.ROOT)
        if (lower.contains("full-text") || lower.contains("content")) {
            handleDescription(content)
        }
    }

    private fun finishEntry() {
        // Entries without a parsed date are dropped; either way a new RssItem starts the next
        // entry.
        if (currentEntry.getDate() != null) {
            feed.addItem(currentEntry)
        }
        currentEntry = RssItem()
    }

    private fun handleLink(value: String) {
        // A link already set from an href attribute in handleAtomLink wins over element text.
        if (currentEntry.getLink() == "") {
            if (feedLevel) {
                feed.link = value
            } else {
                try {
                    // Single quotes become %27, so a'b becomes a%27b.
                    val encodedURL = URLEncoder.encode("'", "UTF-8")
                    currentEntry.setLink(value.replace("'", encodedURL))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun handleDescription(value: String) {
        // At feed level even blank text replaces the description; entries ignore blank text.
        if (feedLevel) {
            feed.description = value
        } else if (value.isNotBlank()) {
            currentEntry.setDescription(value)
            // An image included in the text becomes the enclosure
            if (value.contains("img src")) {
                // Only the first img tag is used, and its src replaces any enclosure set earlier,
                // for example by media:thumbnail.
                val document = Jsoup.parse(value)
                val img = document.getElementsByTag("img").first()
                currentEntry.setEnclosure(img?.attr("src"))
            }
        }
    }

    private fun handleTitle(value: String) {
        // Titles inside a feed-level image or logo block are skipped so they don't replace the
        // feed title.
        if (!inImage) {
            if (feedLevel) {
                feed.title = value.stripHtml()
            } else {
                currentEntry.setTitle(value.stripHtml())
            }
        }
    }

    private fun handleDate(value: String) {
        val parsedDate = DateParser.parseDate(value)
        if (parsedDate != null) {
            if (feedLevel) {
                feed.date = parsedDate.time
            } else {
                currentEntry.setDate(parsedDate.time)

                // If the feed has no date of its own,
                // set it to the entry date
                if (feed.date == 0L) {
                    feed.date = currentEntry.getDate()
                }
            }
        }
    }

    private fun handleEnclosure(attributes: Attributes) {
        // Only the first non-blank enclosure is kept; type must be absent or contain image/, so
        // image/png is taken and video/mp4 is not.
        if (currentEntry.getEnclosure().isNullOrBlank() &&
            (attributes.getType("type") == null || IMAGE_PATTERN.matcher(
                attributes.getValue("type")
            ).find())
        ) {
            currentEntry.setEnclosure(attributes.getValue("url"))
        }
    }

    private fun handleMediaPlayer(attributes: Attributes) {
        val url: String? = attributes.getValue("url")
        if (url != null) {
            val uri = Uri.parse(url)
            if (uri.authority == "www.youtube.com") {
                currentEntry.setVideoId(uri.lastPathSegment)
            }
        }
    }

    private fun handleAtomLink(attributes: Attributes) {
        val url: String? = attributes.getValue("href")
        val rel = attributes.getValue("rel")
        // Any other link with an href, or with rel alternate, overwrites the entry link, so the
        // last such link wins.
        if (rel == "enclosure") {
            currentEntry.setEnclosure(url)
        } else if (rel == "alternate" || url != null) {
            currentEntry.setLink(url)
        }
    }

    companion object {
        private val IMAGE_PATTERN = Pattern.compile("image/")
    }
}
