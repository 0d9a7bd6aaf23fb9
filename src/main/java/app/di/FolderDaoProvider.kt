/*
 * Exposes the widgetDao property of the shared AppDatabase under the UserRateDao type, as a single
 * created on first request.
 */
package app.di

import app.feed.db.UserRateDao
import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope

object FolderDaoProvider : Function2<Scope, ParametersHolder, UserRateDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserRateDao =
        scope.get<AppDatabase>().widgetDao
}
