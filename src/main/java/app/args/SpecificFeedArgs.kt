/*
 * Carries the id and URL that identify one feed.
 */
package app.args

data class SpecificFeedArgs(val feedId: Long, val feedUrl: String)
