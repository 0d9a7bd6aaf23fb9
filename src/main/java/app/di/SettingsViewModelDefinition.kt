/*
 * Declares a Koin view-model factory for BookmarkDetailsViewModel keyed by a caller-supplied id.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import android.content.SharedPreferences
import app.bookmarks.BookmarkDetailsViewModel

/**
 * The caller must pass a Long through parametersOf, and it becomes bookmarkId; for example,
 * parametersOf(42L) yields bookmarkId 42, while the remaining arguments come from the container.
 */
val SettingsViewModelDefinition: ModuleDeclaration = {
    viewModel { (articleId: Long) ->
        BookmarkDetailsViewModel(
            bookmarkId = articleId,
            log = get(),
            configuration = get(),
            sharedPreferences = get(),
            ttsPlayerManager = get(),
            bookmarkRepository = get(),
            storage = get(),
            preferencesRepository = get(),
            createBookmarksPagerUseCase = get()
        )
    }
}
