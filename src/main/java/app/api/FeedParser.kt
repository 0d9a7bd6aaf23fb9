/*
 * Retrofit converter that buffers the whole response and lets an XmlPullParser detect its
 * character encoding. It then SAX-parses a reader in that encoding with a FeedHandler and copies
 * the handler's feed into a FeedResponse.
 */
package app.api

import app.response.FeedResponse
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import okhttp3.ResponseBody
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import retrofit2.Converter

/**
 * Converts an RSS or Atom response body into a [FeedResponse].
 */
class FeedParser : Converter<ResponseBody, FeedResponse> {

    override fun convert(responseBody: ResponseBody): FeedResponse {
        val xr = SAXParserFactory.newInstance().newSAXParser().xmlReader
        // External general and parameter entities are turned off, so the parse doesn't load entity
        // content from outside the document.
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false)
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false)

        // Initialize the main XML Pull Parser factory
        val pullParserFactory = XmlPullParserFactory.newInstance()
        val feedHandler = FeedHandler()
        xr.contentHandler = feedHandler

        val inputStream = responseBody.byteStream()

        // The body is read into memory because its bytes are used twice: once by the pull parser
        // to detect the encoding, once by the SAX parse.
        val imageFeedStreamBytes = inputStream.readBytes()
        // The pull parser only detects the input encoding
        val xpp = pullParserFactory.newPullParser()

        xpp.setInput(
            ByteArrayInputStream(imageFeedStreamBytes),
            null
        )

        InputStreamReader(ByteArrayInputStream(imageFeedStreamBytes), xpp.inputEncoding).use { r ->
            try {
                xr.parse(
                    InputSource(r)
                )
            } catch (e: SAXException) {
                // Parse errors are rethrown as FeedParseException without the cause; I/O errors
                // are not caught here.
                throw FeedParseException()
            } catch (e: ParserConfigurationException) {
                throw FeedParseException()
            } catch (e: XmlPullParserException) {
                throw FeedParseException()
            }
        }
        val feedResponse = FeedResponse().apply {
            title = feedHandler.feed.title
            link = feedHandler.feed.link
            date = feedHandler.feed.date
            description = feedHandler.feed.description
            items = feedHandler.feed.items
        }

        return feedResponse
    }
}
