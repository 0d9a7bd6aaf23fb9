package app.api

import java.io.IOException

/**
 * The response body is not a readable RSS or Atom document. It is an IOException, as converter
 * failures are, so callers that handle failed fetches handle it too.
 */
class FeedParseException : IOException()
