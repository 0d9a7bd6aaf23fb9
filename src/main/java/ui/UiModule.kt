/*
 * Builds the Koin module that maps shared services and screen use cases to concrete classes. Each
 * get() inside a definition is resolved by type from the whole Koin graph when that definition is
 * first requested, so these bindings can use ones declared in other loaded modules. The three
 * single bindings give one instance per process. Every factory binding builds a new object on each
 * request.
 */
package ui

import app.bookmarks.news.BookmarkListUseCaseImpl
import app.bookmarks.news.ObserveListItem
import app.feeds.BooleanStore
import app.feeds.DateStore
import app.feeds.DeleteFeedsUseCase
import app.feeds.DeleteFeedsUseCaseImpl
import app.feeds.DeleteNonWorkingFeedsUseCaseImpl
import app.feeds.EditFeedUseCaseImpl
import app.feeds.FeedAndNewsUseCaseImpl
import app.feeds.FeedListFetcher
import app.feeds.FeedListLoader
import app.feeds.FeedQueryStore
import app.feeds.FeedUseCase
import app.feeds.FeedsUseCaseImpl
import app.feeds.GetEnabledFeedsUseCaseImpl
import app.feeds.IntStringStore
import app.feeds.LoadFeedUseCaseImpl
import app.feeds.LoadLegacyPresetUseCaseImpl
import app.feeds.LoadPresetUseCaseImpl
import app.feeds.PostFeedsUseCaseImpl
import app.feeds.SaveFeedsAfterAddUseCaseImpl
import app.feeds.StringFeedStore
import app.feeds.TimestampStore
import app.feeds.UpdateFeedUseCase
import app.feeds.UpdateFeedUseCaseImpl
import app.feeds.UserStringStore
import app.pager.CreateBookmarksPagerUseCase
import app.pager.CreateFeedPagerUseCase
import app.pager.ElementsPagerBase
import app.pager.ReadableElementsPagerUseCase
import app.usecase.meta.RemoveDislikeUseCase
import app.usecase.meta.RemoveDislikeUseCaseImpl
import app.usecase.meta.RemoveLikeUseCase
import app.usecase.meta.RemoveLikeUseCaseImpl
import app.usecase.meta.SendLocalMetaUseCase
import app.usecase.meta.SendLocalMetaUseCaseImpl
import app.usecase.meta.SetDislikeUseCase
import app.usecase.meta.SetDislikeUseCaseImpl
import app.usecase.meta.SetLikeUseCase
import app.usecase.meta.SetLikeUseCaseImpl
import app.bookmarks.news.NewsBookmarkUseCaseImpl
import app.domain.profile.UpdateProfileUseCase
import app.domain.profile.UpdateProfileUseCaseImpl
import app.feeds.FeedFilterStore
import app.feeds.SaveFeedsAfterSyncUseCaseImpl
import app.search.CategoryFlowSource
import app.search.CategorySearchUseCase
import app.search.FlowSource
import app.search.SearchUseCase
import app.usecase.AsyncUseCase
import news.model.NewsDetailModel
import app.context.ContextProvider
import app.context.PrefsStore
import app.feed.db.ItemDao
import app.init.Initializable
import app.repository.FeedRepository
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import com.solrilix.newsaggregatorwidget.data.local.db.DatabaseCallback
import com.solrilix.newsaggregatorwidget.data.local.preferences.AllNewsPreferencesImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Bindings no other module gives: the app preferences, the items DAO, the database callback, the
 * start-up hook, which seeds the default feeds, and the screens' use cases.
 */
object UiModule {
    /**
     * Each call returns a new Module object holding the same definitions; nothing is built until
     * Koin resolves a type.
     */
    fun module(): Module = module {
        // One preferences object per process, so BaseActivity and every other reader see the same
        // stored theme and flags.
        single<PrefsStore> { AllNewsPreferencesImpl(ContextProvider(androidContext())) }
        // The DAO is not built here. It is the readStateDao property of the AppDatabase resolved
        // from the graph, so it lives as long as that database does.
        single<ItemDao> { get<AppDatabase>().readStateDao }
        // Seeds the general bookmark folder when the database is first created.
        single { DatabaseCallback(androidContext(), get()) }
        // The scope and repository are resolved once, when this single is created. The returned
        // Initializable only launches syncFeeds each time it is invoked, and the Job is discarded,
        // so a caller cannot wait for or cancel the sync through it.
        single<Initializable> {
            val scope = get<CoroutineScope>()
            val feedRepository = get<FeedRepository>()
            // Runs off the main thread; syncFeeds skips feeds already stored.
            Initializable { scope.launch { feedRepository.syncFeeds() } }
        }

        // The screens' use cases, each bound to the implementation that extends it. Factories:
        // they keep no state of their own.
        factory<ObserveListItem> { BookmarkListUseCaseImpl(get()) }
        // These two pager use cases are bound under their own classes, so callers must request
        // those exact classes.
        factory { CreateFeedPagerUseCase(get(), get()) }
        factory { CreateBookmarksPagerUseCase(get(), get()) }
        // From here on, each binding is keyed only by the type in angle brackets. A request for
        // the implementation class itself finds no definition.
        factory<ElementsPagerBase> { ReadableElementsPagerUseCase(get()) }
        factory<SendLocalMetaUseCase> { SendLocalMetaUseCaseImpl(get(), get()) }
        factory<SetLikeUseCase> { SetLikeUseCaseImpl(get()) }
        factory<SetDislikeUseCase> { SetDislikeUseCaseImpl(get()) }
        factory<RemoveLikeUseCase> { RemoveLikeUseCaseImpl(get()) }
        factory<RemoveDislikeUseCase> { RemoveDislikeUseCaseImpl(get()) }
        // The key is the store or loader type named, not the use case class on the right. A screen
        // must inject that named type to receive this implementation.
        factory<UserStringStore> { FeedAndNewsUseCaseImpl(get(), get(), get()) }
        factory<FeedQueryStore> { PostFeedsUseCaseImpl(get(), get()) }
        factory<FeedListFetcher> { LoadFeedUseCaseImpl(get()) }
        factory<DeleteFeedsUseCase> { DeleteFeedsUseCaseImpl(get(), get(), get(), get()) }
        factory<FeedUseCase> { EditFeedUseCaseImpl(get(), get(), get()) }
        factory<UpdateFeedUseCase> { UpdateFeedUseCaseImpl(get(), get(), get()) }
        factory<IntStringStore> { FeedsUseCaseImpl(get(), get(), get(), get(), get()) }
        factory<BooleanStore> { LoadLegacyPresetUseCaseImpl(get(), get()) }
        factory<TimestampStore> { DeleteNonWorkingFeedsUseCaseImpl(get()) }
        factory<StringFeedStore> { SaveFeedsAfterAddUseCaseImpl(get(), get(), get()) }
        factory<DateStore> { LoadPresetUseCaseImpl(get(), get(), get()) }
        factory<FeedListLoader> { GetEnabledFeedsUseCaseImpl(get(), get()) }
        factory<FeedFilterStore> { SaveFeedsAfterSyncUseCaseImpl(get()) }
        factory<UpdateProfileUseCase> { UpdateProfileUseCaseImpl(get()) }
        factory<FlowSource> { CategoryFlowSource(get()) }
        factory<SearchUseCase> { CategorySearchUseCase(get()) }
        // Koin keys definitions by class and erases type arguments, so this is the single
        // AsyncUseCase binding. Any AsyncUseCase request resolves to NewsBookmarkUseCaseImpl.
        factory<AsyncUseCase<List<NewsDetailModel>, Long>> { NewsBookmarkUseCaseImpl(get(), get(), get()) }
    }
}
