package app.di

import app.args.SpecificFeedArgs
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.FeedsListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object BaseViewModelFactory : (Scope, ParametersHolder) -> FeedsListViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): FeedsListViewModel {
        // Parameters are packed into SpecificFeedArgs, with index 0 becoming feedId and index 1
        // becoming feedUrl, so the caller must pass the Long before the String.
        return FeedsListViewModel(
            log = scope.get(),
            configuration = scope.get(),
            ttsPlayerManager = scope.get(),
            preferences = scope.get(),
            args = SpecificFeedArgs(
                feedId = params.elementAt(0, Long::class),
                feedUrl = params.elementAt(1, String::class)
            ),
            mainListFeedsRepository = scope.get(),
            firebaseAnalytics = scope.get(),
            storage = scope.get(),
            sendLocalMetaUseCase = scope.get(),
            createFeedPagerUseCase = scope.get()
        )
    }
}
