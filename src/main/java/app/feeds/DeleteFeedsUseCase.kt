/*
 * Wraps feed and widget IDs into Args so deleteFeeds runs through execute.
 */
package app.feeds

import app.usecase.AsyncUseCase

abstract class DeleteFeedsUseCase : AsyncUseCase<Unit, DeleteFeedsUseCase.Args>() {

    data class Args(val feedIds: List<Long>, val widgetIds: List<Int>)

    suspend fun deleteFeeds(feedIds: List<Long>, widgetIds: List<Int>) = execute(Args(feedIds, widgetIds))
}
