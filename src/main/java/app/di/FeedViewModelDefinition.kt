/*
 * Declares a Koin view-model factory for AppSettingsViewModel.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.settings2.AppSettingsViewModel

val FeedViewModelDefinition: ModuleDeclaration = {
    viewModel {
        // Each get() resolves by the parameter's declared type, so all five types must be
        // registered in a loaded module.
        AppSettingsViewModel(
            allNewsPreferences = get(),
            preferencesRepository = get(),
            feedItemRepository = get(),
            thumbnailProvider = get(),
            voiceRepository = get()
        )
    }
}
