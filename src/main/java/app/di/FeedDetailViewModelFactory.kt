package app.di

import app.repository.AppRepository
import news.model.NewsDetailModel
import newsdetail.RelatedNewsDetails
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object FeedDetailViewModelFactory : (Scope, ParametersHolder) -> RelatedNewsDetails {
    override fun invoke(scope: Scope, params: ParametersHolder): RelatedNewsDetails {
        // Argument order matches FeedViewModelFactory: NewsDetailModel at 0, Long at 1.
        // feedsRepository is filled from the AppRepository binding.
        return RelatedNewsDetails(
            params.elementAt(0, NewsDetailModel::class),
            params.elementAt(1, Long::class),
            analyticsTracker = scope.get(),
            appConfiguration = scope.get(),
            ttsPlayerManager = scope.get(),
            prefsStore = scope.get(),
            repository = scope.get(),
            feedsRepository = scope.get<AppRepository>()
        )
    }
}
