/*
 * Registers whatever ApiClient.getInstance() returns as the ApiClient single, with no dependencies
 * taken from Koin.
 */
package app.di

import app.api.ApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ArticleServiceProvider : Function2<Scope, ParametersHolder, ApiClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): ApiClient = ApiClient.getInstance()
}
