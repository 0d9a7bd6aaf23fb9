/*
 * Registers a new ReaderApiImpl as the ReaderApi single. It has no dependencies, and Koin builds
 * it once on first request.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.reader.ReaderApi
import app.reader.ReaderApiImpl

object ReaderProvider : Function2<Scope, ParametersHolder, ReaderApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): ReaderApi = ReaderApiImpl()
}
