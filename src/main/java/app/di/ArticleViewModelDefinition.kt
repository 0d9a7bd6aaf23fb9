/*
 * Declares a Koin view-model factory that builds SettingsActivityViewModel with one dependency
 * resolved from the container.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.repository.WidgetController
import app.settings.SettingsActivityViewModel

val ArticleViewModelDefinition: ModuleDeclaration = {
    viewModel {
        SettingsActivityViewModel(
            authorizationRepository = get()
        )
    }
}
