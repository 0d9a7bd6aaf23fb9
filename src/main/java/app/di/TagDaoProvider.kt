/*
 * Exposes the settingsDao property of the shared AppDatabase under the RateLocalNewsDao type, as a
 * single created on first request.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope
import app.feed.db.RateLocalNewsDao

object TagDaoProvider : Function2<Scope, ParametersHolder, RateLocalNewsDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): RateLocalNewsDao =
        scope.get<AppDatabase>().settingsDao
}
