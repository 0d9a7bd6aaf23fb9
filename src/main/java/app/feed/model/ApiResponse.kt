package app.feed.model

/**
 * Body of the backend's auth answers (login, refresh, device registration): the session token.
 */
class ApiResponse(
    var token: String? = null
)
