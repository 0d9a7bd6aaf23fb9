package app.di

import app.repository.AppRepository
import bookmarks.BookmarkViewPagerViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Singleton function object; every invoke constructs a new view model.
 */
object ReaderViewModelFactory : (Scope, ParametersHolder) -> BookmarkViewPagerViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): BookmarkViewPagerViewModel {
        // Index 0 must hold the Long and index 1 the String, matching the order the caller passes
        // them.
        return BookmarkViewPagerViewModel(
            params.elementAt(0, Long::class),
            params.elementAt(1, String::class),
            settingsStore = scope.get(),
            useCase = scope.get(),
            feedsRepository = scope.get(),
            analyticsTracker = scope.get(),
            appRepository = scope.get<AppRepository>(),
            widgetController = scope.get(),
            addLikeUseCase = scope.get(),
            addDislikeUseCase = scope.get(),
            removeDislikeUseCase = scope.get(),
            removeLikeUseCase = scope.get()
        )
    }
}
