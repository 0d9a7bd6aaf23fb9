/*
 * Parses the stored auth token pref with FeedListParser into a feed list, removes those feeds from
 * the repository, and turns on auto-update and data saver, returning true. With nothing parsed, it
 * returns true if feeds already exist, otherwise it syncs feeds and returns false. Any throwable
 * becomes a failed Result.
 */
package app.feeds

import app.context.PrefsStore
import app.feed.parser.FeedListParser
import app.mapper.toFeedFromEntity
import app.repository.FeedRepository

class LoadLegacyPresetUseCaseImpl(
    private val feedRepository: FeedRepository,
    private val prefs: PrefsStore
) : BooleanStore()  {

    override suspend fun run(): Result<Boolean> {
        return try {
            val list = FeedListParser.parse(prefs.authToken)
            if (!list.isNullOrEmpty()) {
                val feeds = list.map { it.toFeedFromEntity() }
                feedRepository.removeFeeds(feeds)
                prefs.setAutoUpdate(true)
                prefs.setDataSaver(true)
                Result.success(true)
            } else {
                // Reached only when the parser gave null or an empty list.
                if(!feedRepository.getAllFeeds().isNullOrEmpty()) {
                    Result.success(true)
                } else {
                    feedRepository.syncFeeds()
                    Result.success(false)
                }
            }
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
