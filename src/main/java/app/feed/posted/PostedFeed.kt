package app.feed.posted

/**
 * Outcome of sending the local feed list to the server.
 */
enum class PostedFeed {
    SUCCESSFULLY_POSTED,
    /** The server refused the list. */
    FAIRLY_POSTED,
    /** No session: the user has to sign in again. */
    FAIRLY_LOGIN
}
