/*
 * Hands out the categoryDao property of the shared AppDatabase as the SourceDao single, so a
 * request for SourceDao gets that DAO.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope
import app.feed.db.SourceDao

object FeedDaoProvider : Function2<Scope, ParametersHolder, SourceDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): SourceDao =
        scope.get<AppDatabase>().categoryDao
}
