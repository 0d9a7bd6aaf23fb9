/*
 * Exposes the sourceDao property of the shared AppDatabase as the FeedDao single, resolved on
 * first request.
 */
package app.di

import app.feed.db.FeedDao
import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope

object LinkDaoProvider : Function2<Scope, ParametersHolder, FeedDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): FeedDao =
        scope.get<AppDatabase>().sourceDao
}
