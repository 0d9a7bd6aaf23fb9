package app.di

import app.context.PrefsStore
import app.domain.profile.UpdateProfileUseCase
import app.feeds.FeedFilterStore
import app.feeds.FeedListFetcher
import app.feeds.FeedQueryStore
import app.repository.AppRepository
import app.repository.AuthRepository
import app.repository.BearerSource
import repository.FeedRepository
import app.repository.WidgetController
import app.settings.AccountViewModel
import app.analytics.AnalyticsTracker

/**
 * All eleven listed types must be resolvable to build AccountViewModel.
 */
val ScreenViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        // BearerSource is the type that AppModule declares with single and no constructor
        // arguments.
        AccountViewModel(
            authRepository = get<AuthRepository>(),
            feedQueryStore = get<FeedQueryStore>(),
            feedFilterStore = get<FeedFilterStore>(),
            updateProfileUseCase = get<UpdateProfileUseCase>(),
            feedListFetcher = get<FeedListFetcher>(),
            bearerSource = get<BearerSource>(),
            feedRepository = get<FeedRepository>(),
            analytics = get<AnalyticsTracker>(),
            widgetController = get<WidgetController>(),
            appRepository = get<AppRepository>(),
            prefsStore = get<PrefsStore>()
        )
    }
}
