/*
 * Creates a FontSettings around the SettingsStore. It is registered as a factory, so each request
 * builds a new one.
 */
package app.di

import app.feed.FontSettings
import app.repository.SettingsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object IdRepositoryFactory : Function2<Scope, ParametersHolder, FontSettings> {
    override fun invoke(scope: Scope, params: ParametersHolder): FontSettings =
        FontSettings(scope.get<SettingsStore>())
}
