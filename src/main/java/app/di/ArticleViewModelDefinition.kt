package app.di

import app.repository.WidgetController
import app.settings.SettingsActivityViewModel

/**
 * SettingsActivityViewModel depends only on WidgetController, which AppModule declares with
 * single.
 */
val ArticleViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        SettingsActivityViewModel(
            widgetController = get<WidgetController>(),
        )
    }
}
