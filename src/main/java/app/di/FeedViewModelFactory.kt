package app.di

import app.bookmarks.BookmarkNewsDetailViewModel
import app.repository.AppRepository
import news.model.NewsDetailModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object FeedViewModelFactory : (Scope, ParametersHolder) -> BookmarkNewsDetailViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): BookmarkNewsDetailViewModel {
        // The caller passes the NewsDetailModel first, then the Long. The explicit type argument
        // makes the lookup use the AppRepository binding.
        return BookmarkNewsDetailViewModel(

            params.elementAt(0, NewsDetailModel::class),
            params.elementAt(1, Long::class),
            analyticsTracker = scope.get(),
            appConfiguration = scope.get(),
            ttsPlayerManager = scope.get(),
            prefsStore = scope.get(),
            appRepository = scope.get<AppRepository>(),
            bookmarkRepository = scope.get()

        )
    }
}
