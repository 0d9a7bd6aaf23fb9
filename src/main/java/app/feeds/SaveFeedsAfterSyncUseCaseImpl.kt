package app.feeds

import app.repository.FeedRepository
import app.sync.SyncStatus
import com.solrilix.newsaggregatorwidget.data.model.Feed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Replaces the local subscriptions with the list kept on the server (the user chose the server's
 * copy). If the list cannot be stored, sync is switched off. The All-news entry (id -1) that a posted list carries
 * is no subscription: getAllFeeds() adds it itself, so it is not stored.
 */
class SaveFeedsAfterSyncUseCaseImpl(
    private val feedRepository: FeedRepository
) : FeedFilterStore() {

    override fun createFlow(args: List<Feed>): Flow<Result<SyncStatus>> = flow {
        try {
            feedRepository.deleteAllFeeds()
            args.filter { it.id != -1L }.forEach { feedRepository.saveFeed(it) }
        } catch (e: Exception) {
            emit(Result.success(SyncStatus.DISABLE_SYNC))
        }
    }
}
