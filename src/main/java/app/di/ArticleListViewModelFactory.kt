/*
 * Builds a NewsDetailsViewPagerFragmentViewModel. The object is itself a function of the (Scope,
 * ParametersHolder) shape that a Koin definition takes, so it can be passed wherever such a lambda
 * is expected. Nine dependencies are resolved from the scope by their declared types.
 */
package app.di

import rd.NewsDetailsViewPagerFragmentViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ArticleListViewModelFactory : (Scope, ParametersHolder) -> NewsDetailsViewPagerFragmentViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): NewsDetailsViewPagerFragmentViewModel {
        // Parameters are read by position, so the caller must pass a Long, a String and a Boolean
        // in that order.
        return NewsDetailsViewPagerFragmentViewModel(
            feedId = params.elementAt(0, Long::class),
            link = params.elementAt(1, String::class),
            showAll = params.elementAt(2, Boolean::class),
            preferencesRepository = scope.get(),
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
