package app.bookmarks

/**
 * Outcome of saving a bookmark title: saved, empty title, or a title that is already taken.
 */
enum class BookmarkUiEvent {
    Saved,
    EmptyTitle,
    Error
}
