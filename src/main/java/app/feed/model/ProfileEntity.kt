package app.feed.model

/**
 * The account profile kept by the backend.
 */
class ProfileEntity(
    var locationEnabled: Boolean = false
)
