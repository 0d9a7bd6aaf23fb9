package app.di

import app.bookmarks.BookmarksViewModel
import news.NewsBookmarkSource
import app.repository.BookmarkRepository

/**
 * BookmarksViewModel takes a NewsBookmarkSource and the BookmarkRepository declared in AppModule.
 */
val WidgetViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        BookmarksViewModel(
            newsLoader = get<NewsBookmarkSource>(),
            repository = get<BookmarkRepository>()
        )
    }
}
