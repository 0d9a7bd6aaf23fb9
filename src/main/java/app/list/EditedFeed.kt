package app.list

/**
 * Outcome of editing a feed; each implementation names one outcome and carries the feed URL.
 */
interface EditedFeed
