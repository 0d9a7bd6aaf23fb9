package app.di

import app.analytics.AnalyticsTracker
import app.context.PrefsStore
import app.feeds.DateStore
import app.feeds.FeedQueryStore
import app.repository.AppRepository
import repository.FeedRepository
import app.repository.WidgetController
import com.solrilix.newsaggregatorwidget.presentation.app.modules.tutorial.TutorialFragmentViewModel

/**
 * appPrefs is given PrefsStore, and all seven listed types must be resolvable to build
 * TutorialFragmentViewModel.
 */
val TutorialViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        TutorialFragmentViewModel(
            analytics = get<AnalyticsTracker>(),
            dateStore = get<DateStore>(),
            feedRepository = get<FeedRepository>(),
            feedQueryStore = get<FeedQueryStore>(),
            appPrefs = get<PrefsStore>(),
            widgetController = get<WidgetController>(),
            appRepository = get<AppRepository>()
        )
    }
}
