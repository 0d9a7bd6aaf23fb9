package app.di

import app.repository.AppRepository
import newsdetail.NewsDetailsViewPagerViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ArticleListViewModelFactory : (Scope, ParametersHolder) -> NewsDetailsViewPagerViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): NewsDetailsViewPagerViewModel {
        // Three positional arguments: Long at 0, String at 1, Boolean at 2. The first two match
        // ReaderViewModelFactory, with the Boolean appended last.
        return NewsDetailsViewPagerViewModel(
            params.elementAt(0, Long::class),
            params.elementAt(1, String::class),
            params.elementAt(2, Boolean::class),
            settingsStore = scope.get(),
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
