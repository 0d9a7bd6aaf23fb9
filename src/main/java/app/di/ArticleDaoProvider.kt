/*
 * Exposes the articleDao of the shared AppDatabase single as the NewsDao type, so injecting
 * NewsDao yields that DAO.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope
import app.feed.db.NewsDao

object ArticleDaoProvider : Function2<Scope, ParametersHolder, NewsDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): NewsDao =
        scope.get<AppDatabase>().articleDao
}
