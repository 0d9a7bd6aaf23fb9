package app.di

import news.NewsBookmarkSource
import app.repository.BookmarkRepository
import bookmarks2.AddNewsInBookmarkViewModel

/**
 * articleId is the first component of the lambda's parameter, not resolved from the graph, and
 * must be a String.
 */
val ArticleDetailViewModelDefinition: ScopedModuleDeclaration = {
    viewModel { (articleId: String) ->
        AddNewsInBookmarkViewModel(
            newsBookmarkLoader = get<NewsBookmarkSource>(),
            articleId = articleId,
            repository = get<BookmarkRepository>()
        )
    }
}
