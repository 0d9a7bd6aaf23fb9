/*
 * Exposes the feedDao property of the shared AppDatabase under the BookmarkAndNewsDao type, and
 * Koin caches it as a single after the first request.
 */
package app.di

import app.feed.db.BookmarkAndNewsDao
import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope

object ItemDaoProvider : Function2<Scope, ParametersHolder, BookmarkAndNewsDao> {
    override fun invoke(scope: Scope, params: ParametersHolder): BookmarkAndNewsDao =
        scope.get<AppDatabase>().feedDao
}
