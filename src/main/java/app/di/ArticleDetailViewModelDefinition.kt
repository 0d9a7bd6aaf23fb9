/*
 * Declares a Koin view-model factory for AddNewsInBookmarkViewModel.
 */
package app.di

import org.koin.dsl.ModuleDeclaration
import org.koin.androidx.viewmodel.dsl.viewModel
import bookmarks2.AddNewsInBookmarkViewModel

/**
 * The caller's String parameter becomes link, and the other two arguments are resolved by type.
 */
val ArticleDetailViewModelDefinition: ModuleDeclaration = {
    viewModel { (articleId: String) ->
        AddNewsInBookmarkViewModel(
            observeListItem = get(),
            link = articleId,
            bookmarkRepository = get()
        )
    }
}
