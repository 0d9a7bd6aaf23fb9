/*
 * Registers the result of AppConfiguration.create() as the AppConfiguration single, built once
 * with no injected dependencies.
 */
package app.di

import app.analytics.AppConfiguration
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StoreProvider : Function2<Scope, ParametersHolder, AppConfiguration> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppConfiguration = AppConfiguration.create()
}
