/*
 * Supplies the AppDatabase single from AppDatabase.getInstance. Every DAO provider resolves this
 * single, so all DAOs come from one database object.
 */
package app.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import org.koin.core.scope.Scope

object DatabaseProvider : Function2<Scope, ParametersHolder, AppDatabase> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppDatabase =
        AppDatabase.getInstance(scope.androidContext())
}
