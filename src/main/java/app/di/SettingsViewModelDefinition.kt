package app.di

import android.content.SharedPreferences
import app.analytics.AppConfiguration
import app.bookmarks.BookmarkDetailsViewModel
import app.context.PrefsStore
import app.pager.BookmarksPagerUseCase
import app.repository.BookmarkRepository
import app.repository.SettingsStore
import core.logging.Logger
import tts.TtsPlayerManager

/**
 * Here articleId is a Long taken from the lambda's parameter, unlike the String in
 * ArticleDetailViewModelDefinition. widgetPrefs is resolved as SharedPreferences directly.
 */
val SettingsViewModelDefinition: ScopedModuleDeclaration = {
    viewModel { (articleId: Long) ->
        BookmarkDetailsViewModel(
            articleId = articleId,
            logger = get<Logger>(),
            appConfig = get<AppConfiguration>(),
            widgetPrefs = get<SharedPreferences>(),
            playerManager = get<TtsPlayerManager>(),
            repository = get<BookmarkRepository>(),
            prefsStore = get<PrefsStore>(),
            settingsStore = get<SettingsStore>(),
            useCase = get<BookmarksPagerUseCase>()
        )
    }
}
