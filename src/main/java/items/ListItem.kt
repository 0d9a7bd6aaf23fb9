package items

/**
 * Marker for the models a list adapter shows (BookmarkModel); callers use no member of it.
 */
interface ListItem
