package feed

/**
 * What the subscriptions screen shows after a selection change or an edit: edit and delete for
 * one selected feed, delete only for several, nothing once the selection is cleared, and the end
 * of the edit dialog.
 */
enum class FeedAction {
    SHOW_EDIT_AND_DELETE,
    SHOW_DELETE,
    CLEAR_FRAGMENT,
    DIALOG_DISMISS
}
