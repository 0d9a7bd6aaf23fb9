/*
 * Creates a RelatedNewsDetails from two values passed by the caller and six dependencies resolved
 * from the Koin scope. The object is internal, so only code in the same module can use it.
 */
package app.di

import app.repository.AppRepository
import news.model.NewsDetailModel
import newsdetail.RelatedNewsDetails
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object FeedDetailViewModelFactory : (Scope, ParametersHolder) -> RelatedNewsDetails {
    override fun invoke(scope: Scope, params: ParametersHolder): RelatedNewsDetails {
        // The holder must carry a NewsDetailModel at index 0 and a Long at index 1. This is the
        // reverse of the Long-first order that ReaderViewModelFactory uses.
        return RelatedNewsDetails(
            news = params.elementAt(0, NewsDetailModel::class),
            feedId = params.elementAt(1, Long::class),
            firebaseAnalytics = scope.get(),
            conf = scope.get(),
            ttsPlayerManager = scope.get(),
            prefs = scope.get(),
            mainListFeedsRepository = scope.get(),
            metaInfoRepository = scope.get()
        )
    }
}
