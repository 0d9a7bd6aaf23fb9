package app.di

import app.settings2.AppSettingsViewModel

/**
 * All get() calls are untyped, so their types come from AppSettingsViewModel's constructor.
 */
val FeedViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        AppSettingsViewModel(
            prefs = get(),
            settingsStore = get(),
            itemRepository = get(),
            thumbnailProvider = get(),
            categoryStore = get()
        )
    }
}
