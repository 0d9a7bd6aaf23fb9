/*
 * Supplies the AnalyticsTracker single from AnalyticsTracker.getInstance with the Koin Android
 * context. AppVisibilityTracker and both ad implementations receive it.
 */
package app.di

import app.analytics.AnalyticsTracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContextStoreProvider : Function2<Scope, ParametersHolder, AnalyticsTracker> {
    override fun invoke(scope: Scope, params: ParametersHolder): AnalyticsTracker =
        AnalyticsTracker.getInstance(scope.androidContext())
}
