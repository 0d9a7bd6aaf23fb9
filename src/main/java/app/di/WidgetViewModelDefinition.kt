/*
 * Declares a Koin view-model factory for BookmarksViewModel.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import app.bookmarks.BookmarksViewModel

import app.repository.BookmarkRepository

val WidgetViewModelDefinition: ModuleDeclaration = {
    viewModel {
        // Both constructor arguments are resolved from the container by their declared types.
        BookmarksViewModel(
            observeListItem = get(),
            bookmarkRepository = get()
        )
    }
}
