package app.di

import app.presentation.main.FeedsListViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ChannelViewModelFactory : (Scope, ParametersHolder) -> FeedsListViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): FeedsListViewModel {
        // Builds app.presentation.main.FeedsListViewModel, not the class BaseViewModelFactory
        // builds; no parameters are read.
        return FeedsListViewModel(
            newsLoader = scope.get(),
            ttsPlayerManager = scope.get(),
            prefsStore = scope.get()
        )
    }
}
