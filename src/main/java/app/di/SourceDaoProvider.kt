/*
 * Exposes the syncDao property of the shared AppDatabase under the WidgetDao type, as a single
 * created on first request.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope
import app.feed.db.WidgetDao

object SourceDaoProvider : Function2<Scope, ParametersHolder, WidgetDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): WidgetDao =
        scope.get<AppDatabase>().syncDao
}
