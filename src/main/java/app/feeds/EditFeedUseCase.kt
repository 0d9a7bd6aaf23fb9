/*
 * Edits a stored feed: it loads the feed by id, applies the new name and enabled flag, and then
 * either saves it at once or, when the URL differs, checks the subscription, validates the URL and
 * refreshes the token before saving with the new URL. Problems are emitted as list items built
 * from the URL rather than failing the flow: TitleItem for an already subscribed URL, LabelItem
 * for an invalid URL or a non-IO error, ValueItem for NetworkException and DescriptionItem for
 * other IO errors. The analytics call runs after either branch, including when an item was
 * emitted.
 */
package app.feeds

import app.analytics.AnalyticsTracker
import app.api.NetworkException
import app.core.ResultFlow
import app.core.UrlValidator
import app.list.DescriptionItem
import app.list.EditedFeed
import app.list.LabelItem
import app.list.TitleItem
import app.list.ValueItem
import app.repository.FeedRepository
import app.repository.TokenRefresher
import com.solrilix.newsaggregatorwidget.data.model.Feed
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class EditFeedUseCaseImpl(
    private val feedRepository: FeedRepository,
    private val feedApiRepository: TokenRefresher,
    private val firebaseAnalytics: AnalyticsTracker
) : FeedUseCase() {
    override fun createFlow(args: Args): Flow<Result<EditedFeed>> = try {
        ResultFlow(flow<EditedFeed> {
            val existingFeed = feedRepository.getFeedById(args.feedId)

            // A feed missing from the repository leaves editedFeed null, and a null name becomes
            // an empty string.
            val editedFeed = existingFeed?.copy(
                name = args.feedName ?: "",
                enable = args.feedEnable
            )

            // A changed URL has to be checked and fetched again; otherwise the edit is stored directly
            if (editedFeed?.url != args.feedUrl) {
                update(args, editedFeed)
            } else {
                feedRepository.addFeed(editedFeed)
            }

            firebaseAnalytics.logAddFeed(args.feedUrl)
        })
    } catch (e: Throwable) {
        flowOf(Result.failure(e))
    }

    private suspend fun FlowCollector<EditedFeed>.update(
        args: Args,
        existingFeed: Feed?
    ) {
        // An already subscribed URL is neither fetched nor saved; only a TitleItem is emitted.
        if (feedRepository.isFeedSubscribed(args.feedUrl)) {
            emit(TitleItem(args.feedUrl))
        } else {
            fetchAndSave(args, existingFeed)
        }
    }

    private suspend fun FlowCollector<EditedFeed>.fetchAndSave(
        args: Args,
        existingFeed: Feed?
    ) {
        if (!UrlValidator.isValidUrl(args.feedUrl)) {
            emit(LabelItem(args.feedUrl))
            return
        }
        // On success only a feed that existed is saved, copied with the new URL, so the name and
        // enabled edits made in createFlow carry over.
        feedApiRepository.refreshToken(args.feedUrl)
            .onSuccess {
                existingFeed?.let {
                    feedRepository.addFeed(it.copy(url = args.feedUrl))
                }
            }
            .onFailure {
                emitErrorResult(it, args)
            }
    }

    private suspend fun FlowCollector<EditedFeed>.emitErrorResult(
        it: Throwable,
        args: Args
    ) {
        when (it) {
            is IOException -> {
                // This check sits inside the IOException branch, so only a NetworkException that
                // is also an IOException yields a ValueItem.
                if (it is NetworkException) {
                    emit(ValueItem(args.feedUrl))
                } else {
                    emit(DescriptionItem(args.feedUrl))
                }
            }
            else -> emit(LabelItem(args.feedUrl))
        }
    }
}
