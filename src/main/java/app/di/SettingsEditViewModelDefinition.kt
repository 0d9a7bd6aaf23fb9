package app.di

import app.context.PrefsStore
import app.feeds.DeleteFeedsUseCase
import app.feeds.FeedQueryStore
import app.feeds.FeedUseCase
import app.feeds.UpdateFeedUseCase
import app.jobs.JobSchedulerWrapper
import app.pager.ElementsPagerBase
import app.repository.EntryRepository
import repository.FeedRepository
import com.solrilix.newsaggregatorwidget.presentation.app.modules.settings.edit.ReadableNewsViewModel

/**
 * The explicit type arguments fix what is looked up, so every listed type must be resolvable. A
 * constructor parameter may be a supertype of the type looked up.
 */
val SettingsEditViewModelDefinition: ScopedModuleDeclaration = {
    viewModel {
        ReadableNewsViewModel(
            jobScheduler = get<JobSchedulerWrapper>(),
            newsCardLoader = get<ElementsPagerBase>(),
            deleteFeedsUseCase = get<DeleteFeedsUseCase>(),
            feedQueryStore = get<FeedQueryStore>(),
            feedUseCase = get<FeedUseCase>(),
            updateFeedUseCase = get<UpdateFeedUseCase>(),
            entryRepository = get<EntryRepository>(),
            feedRepository = get<FeedRepository>(),
            prefsStore = get<PrefsStore>()
        )
    }
}
