package app.di

import app.analytics.AnalyticsTracker
import app.feeds.UserStringStore
import repository.FeedRepository
import app.repository.MainListFeedsRepository
import app.repository.SearchRepository
import search.SearchHistoryStore
import search.SearchQueryStore
import app.subscription.AddSubscriptionFragmentViewModel

/**
 * FeedRepository and MainListFeedsRepository are different types from different packages, and both
 * must be resolvable to build this view model.
 */
val HomeViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        AddSubscriptionFragmentViewModel(
            feedRepository = get<FeedRepository>(),
            feedsRepository = get<MainListFeedsRepository>(),
            analytics = get<AnalyticsTracker>(),
            randomStringStore = get<UserStringStore>(),
            searchRepository = get<SearchRepository>(),
            searchHistoryStore = get<SearchHistoryStore>(),
            searchQueryStore = get<SearchQueryStore>(),
        )
    }
}
