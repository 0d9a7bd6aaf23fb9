/*
 * Creates a NewsDetailFragmentFromBookmarksViewModel from a caller-supplied NewsDetailModel and
 * Long, plus six dependencies taken from the Koin scope.
 */
package app.di

import app.bookmarks.NewsDetailFragmentFromBookmarksViewModel
import app.repository.AppRepository
import news.model.NewsDetailModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object FeedViewModelFactory : (Scope, ParametersHolder) -> NewsDetailFragmentFromBookmarksViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): NewsDetailFragmentFromBookmarksViewModel {
        // The parameter order matches FeedDetailViewModelFactory. Here, though, the Long fills
        // bookmarkId rather than feedId, and bookmarkRepository takes the place of
        // mainListFeedsRepository.
        return NewsDetailFragmentFromBookmarksViewModel(
            news = params.elementAt(0, NewsDetailModel::class),
            bookmarkId = params.elementAt(1, Long::class),
            firebaseAnalytics = scope.get(),
            conf = scope.get(),
            ttsPlayerManager = scope.get(),
            prefs = scope.get(),
            metaInfoRepository = scope.get(),
            bookmarkRepository = scope.get()
        )
    }
}
