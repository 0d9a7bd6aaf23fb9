/*
 * Base use case that yields an EditedFeed, with createRequest packing a feed's title, URL, id and
 * enabled flag into Args.
 */
package app.feeds

import app.list.EditedFeed
import app.usecase.ResultOrError

abstract class FeedUseCase : ResultOrError<EditedFeed, FeedUseCase.Args>() {

    fun createRequest(
        feedTitle: String?,
        feedUrl: String,
        feedId: Long,
        selected: Boolean
    ): ResultOrError<EditedFeed, Args> {
        // selected is stored as feedEnable, and feedTitle may be null.
        return withArgs(Args(feedTitle, feedUrl, feedId, selected))
    }

    data class Args(
        val feedName: String?,
        val feedUrl: String,
        val feedId: Long,
        val feedEnable: Boolean
    )
}
