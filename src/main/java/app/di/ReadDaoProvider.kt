/*
 * Exposes the bookmarkDao property of the shared AppDatabase as the BookmarkDao single, created on
 * first request.
 */
package app.di

import app.feed.db.BookmarkDao
import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope

object ReadDaoProvider : Function2<Scope, ParametersHolder, BookmarkDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): BookmarkDao =
        scope.get<AppDatabase>().bookmarkDao
}
