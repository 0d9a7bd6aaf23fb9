package app.feeds

import app.usecase.ResultOrError
import com.solrilix.newsaggregatorwidget.data.model.Feed
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit.EditState

abstract class UpdateFeedUseCase : ResultOrError<EditState, UpdateFeedUseCase.Params>() {

    /**
     * Stores feed and moves the given widgets on; the states arrive on observe.
     */
    fun update(feed: Feed, widgetIds: List<Int>): ResultOrError<EditState, Params> =
        withArgs(Params(feed, widgetIds))

    data class Params(
        val feed: Feed,
        val widgetIds: List<Int>
    )
}
