package app.repository

/**
 * A change the user makes to their own vote on an item.
 */
enum class VoteAction {
    LIKED,
    DISLIKED,
    UNLIKED,
    UNDISLIKED,
}
