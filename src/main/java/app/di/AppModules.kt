/*
 * Groups the app's Koin definitions into four modules. Each module block runs once, when
 * AppModules is first accessed, and only records definitions. A provider object runs when its type
 * is first requested, and for a single its result is then reused for the container's lifetime.
 * Some dependencies, such as SettingsStore or CoroutineScope, have no definition in mainModule, so
 * they resolve only if another loaded module defines them.
 */
package app.di

import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin modules of the app.
 */
object AppModules {

    /** Core data infrastructure: DB, prefs, network clients, ads */
    val mainModule = module {
        // Each definition is keyed by the type its provider returns, and the 27 here all return
        // different types, so none overrides another. Listing order does not affect resolution,
        // because lookups happen lazily at get time.
        single(definition = FeedDaoProvider)
        single(definition = TagDaoProvider)
        // This is the only factory in mainModule, so each get builds a fresh FontSettings over
        // SettingsStore.
        factory(definition = IdRepositoryFactory)
        single(definition = ConfigProvider)
        single(definition = SyncServiceFactory)
        single(definition = NewsApiProvider)
        single(definition = CloudApiProvider)
        single(definition = FeedlyApiProvider)
        single(definition = SettingsRepositoryFactory)
        single(definition = AltNewsApiProvider)
        single(definition = DatabaseProvider)
        single(definition = ContextStoreProvider)
        single(definition = PreferencesProvider)
        single(definition = StoreProvider)
        single(definition = ArticleServiceProvider)
        single(definition = SearchProvider)
        single(definition = SettingsStoreProvider)
        single(definition = SyncRepositoryFactory)
        single(definition = FeedRepositoryFactory)
        single(definition = ArticleRepositoryFactory)
        single(definition = ReaderProvider)
        single(definition = ArticleDaoProvider)
        single(definition = SourceDaoProvider)
        single(definition = LinkDaoProvider)
        single(definition = ReadDaoProvider)
        single(definition = ItemDaoProvider)
        single(definition = FolderDaoProvider)
    }

    /**
     * Loading this module also loads every definition in AppModule.
     */
    val repositoryModule = module(moduleDeclaration = AppModule)

    /**
     * The screens' view models: the definitions and factories of this package.
     */
    val settingsModule = module {
        ArticleDetailViewModelDefinition()
        ArticleViewModelDefinition()
        EmptyViewModelDefinition()
        FeedViewModelDefinition()
        HomeViewModelDefinition()
        ProfileViewModelDefinition()
        ScreenViewModelDefinition()
        SearchViewModelDefinition()
        SettingsEditViewModelDefinition()
        SettingsViewModelDefinition()
        TutorialViewModelDefinition()
        WidgetViewModelDefinition()
        // Each viewModel definition builds a new instance per request, and the owning
        // ViewModelStore keeps that instance across configuration changes.
        viewModel(definition = ArticleListViewModelFactory)
        viewModel(definition = BaseViewModelFactory)
        viewModel(definition = ChannelViewModelFactory)
        viewModel(definition = FeedDetailViewModelFactory)
        viewModel(definition = FeedViewModelFactory)
        viewModel(definition = NotificationViewModelFactory)
        viewModel(definition = OnboardingViewModelFactory)
        viewModel(definition = ReaderViewModelFactory)
        viewModel(definition = SettingsViewModelFactory)
        viewModel(definition = SourcesViewModelFactory)
        viewModel(definition = ThemeViewModelFactory)
        viewModel(definition = WidgetViewModelFactory)
    }

    /**
     * The databaseModule name aside, what it pulls in is NotificationsModule.
     */
    val databaseModule: Module = module(moduleDeclaration = NotificationsModule)
}
