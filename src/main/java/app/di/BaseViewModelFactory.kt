package app.di

import app.args.SpecificFeedArgs
import com.solrilix.newsaggregatorwidget.presentation.app.modules.base.FeedsListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object BaseViewModelFactory : (Scope, ParametersHolder) -> FeedsListViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): FeedsListViewModel {
        // Parameters are packed into SpecificFeedArgs, with index 0 becoming channelId and index 1
        // becoming name, so the caller must pass the Long before the String.
        return FeedsListViewModel(
            logger = scope.get(),
            appConfiguration = scope.get(),
            ttsPlayerManager = scope.get(),
            sharedPreferences = scope.get(),
            args = SpecificFeedArgs(
                channelId = params.elementAt(0, Long::class),
                name     = params.elementAt(1, String::class)
            ),
            repository = scope.get(),
            analyticsTracker = scope.get(),
            prefsStore = scope.get(),
            sendLocalMetaUseCase = scope.get(),
            feedPagerUseCase = scope.get()
        )
    }
}
