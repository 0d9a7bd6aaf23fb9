/*
 * Builds a BookmarkViewPagerViewModel from two caller-supplied values and ten dependencies
 * resolved from the Koin scope by type.
 */
package app.di

import bookmarks.BookmarkViewPagerViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ReaderViewModelFactory : (Scope, ParametersHolder) -> BookmarkViewPagerViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): BookmarkViewPagerViewModel {
        // The caller passes a Long, then a String. The dependency set matches
        // ArticleListViewModelFactory's, except that newsBookmarkUseCase is added and no third
        // Boolean parameter is read.
        return BookmarkViewPagerViewModel(
            bookmarkId = params.elementAt(0, Long::class),
            link = params.elementAt(1, String::class),
            preferencesRepository = scope.get(),
            newsBookmarkUseCase = scope.get(),
            mainListFeedsRepository = scope.get(),
            firebaseAnalytics = scope.get(),
            metaInfoRepository = scope.get(),
            authorizationRepository = scope.get(),
            setLikeUseCase = scope.get(),
            setDislikeUseCase = scope.get(),
            removeDislikeUseCase = scope.get(),
            removeLikeUseCase = scope.get()
        )
    }
}
