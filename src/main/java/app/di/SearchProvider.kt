/*
 * Registers the result of ServerApiHelper.create() as the ServerApiHelper single, built once
 * without injected dependencies.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import download.ServerApiHelper
import org.koin.core.scope.Scope

object SearchProvider : Function2<Scope, ParametersHolder, ServerApiHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): ServerApiHelper = ServerApiHelper.create()
}
