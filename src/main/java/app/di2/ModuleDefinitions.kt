/*
 * Registers the app's dependency-injection bindings into a Koin module: system services, a shared
 * coroutine scope, logging, image download and caching, feed and preference repositories, job
 * scheduling, and the news widget components. Each single binding yields one shared instance,
 * built on first request, while each factory binding yields a new instance on every request.
 * Constructors pull their dependencies with get, so the graph is resolved when an instance is
 * requested rather than when it is registered. Several interfaces are bound to classes with
 * different names, so callers asking for KeywordFilter, ReadProgressStore, SyncScheduler or
 * LastUrlStore receive the implementations chosen here.
 */
package app.di2

import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsTracker
import app.context.PrefsStore
import app.feed.db.ItemDao
import app.feed.db.NewsDao
import app.feed.db.WidgetDao
import app.feeds.DateStore
import app.imageloader.ImageLoader
import app.imageloader.ImageProvider
import app.imageloader.ThumbnailProvider
import app.jobs.JobSchedulerWrapper
import app.network.HttpConfigBuilder
import app.network.NetworkClient
import app.repository.AppPreferencesImpl
import app.repository.FeedItemRepository
import app.repository.FeedItemRepositoryImpl
import app.repository.FeedRepository
import app.repository.FeedRepositoryImpl2
import app.repository.ImageCacheRepositoryImpl
import app.repository.KeywordFilter
import app.repository.LastUrlStore
import app.repository.PreferenceStore
import app.repository.ReadProgressStore
import app.repository.SettingsStore
import app.repository.SyncScheduler
import app.repository.TtsPreferencesImpl
import app.repository.WidgetJobRepositoryImpl
import app.repository.WidgetRepositoryImpl
import app.theme.NewsWidgetActionHandler
import app.theme.NewsWidgetFeedItemsFactory
import app.theme.NewsWidgetManager
import app.theme.WidgetActionHandler
import app.theme.NewsWidgetViewFactory
import app.theme.WidgetIntentFactory
import app.widget.ImagePrefetcher
import core.logging.Logger
import core.logging.LogcatLogger
import download.FileDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import tts.FeedSpeaker
import tts.TtsPlayerManager
import java.io.File

/**
 * Implements Function1<Module, Unit> so an instance can be passed directly as the
 * moduleDeclaration of Koin's module builder, which calls invoke with the module being built.
 */
class ModuleDefinitions : Function1<Module, Unit> {
  /**
   * Registration order here is free: ImageProvider may request KeywordFilter, which is declared
   * further down, because get only runs when an instance is first created. Types requested but not
   * declared in this function, such as SharedPreferences, PrefsStore, the DAOs or
   * TtsPlayerManager, resolve only if another module loaded into the same Koin application
   * declares them; otherwise the first creation that needs them throws.
   */
  override operator fun invoke(module: Module): Unit {
    module.single<JobScheduler> {
        val context = androidContext()
        // The string is the platform's JobScheduler service name; if getSystemService returned
        // null, the cast to a non-null type would throw on first resolution.
        context.getSystemService("jobscheduler") as JobScheduler
    }
    module.single<JobSchedulerWrapper> {
        JobSchedulerWrapper(get(Context::class, null, null), get(JobScheduler::class, null, null))
    }
    module.single<CoroutineScope> {
        // SupervisorJob keeps one failing child coroutine from cancelling the scope or its
        // siblings; as a single, this scope is shared by every consumer and nothing here cancels
        // it.
        CoroutineScope(Dispatchers.Default.plus(SupervisorJob()))
    }
    module.single<Logger> {
        LogcatLogger()
    }
    // Cache directory holding downloaded images
    module.single<File>(named("koin_images_storage_path")) {
        val imagesDir = File(androidContext().cacheDir, "images")
        // mkdirs returns false when the directory already exists, so its result is ignored;
        // creating it here spares consumers from doing so, though the system may later clear cache
        // contents.
        imagesDir.mkdirs()
        imagesDir
    }
    module.single<FileDownloader> {
        FileDownloader(HttpConfigBuilder.build(interceptor = null))
    }
    module.single<ImageLoader> {
        ImageLoader()
    }
    // ImageProvider and ThumbnailProvider take the same four dependencies, and because those are
    // singles they share one ImageLoader, one KeywordFilter and the same images directory.
    module.single<ImageProvider> {
        ImageProvider(
            get(Context::class, null, null),
            get<ImageLoader>(ImageLoader::class),
            get<KeywordFilter>(KeywordFilter::class),
            get<File>(File::class, named("koin_images_storage_path"), null)
        )
    }
    module.single<ThumbnailProvider> {
        ThumbnailProvider(
            get(Context::class, null, null),
            get<ImageLoader>(ImageLoader::class),
            get<KeywordFilter>(KeywordFilter::class),
            get<File>(File::class, named("koin_images_storage_path"), null)
        )
    }
    // AppPreferencesImpl and the TtsPreferencesImpl below are built from the same
    // SharedPreferences and PrefsStore instances.
    module.single<PreferenceStore> {
        AppPreferencesImpl(get<SharedPreferences>(SharedPreferences::class), get<PrefsStore>(PrefsStore::class))
    }
    module.single<FeedRepository> {
        FeedRepositoryImpl2(
            get(Context::class, null, null),
            get(NewsDao::class, null, null),
            get(NetworkClient::class, null, null),
            get(PreferenceStore::class, null, null),
            get(PrefsStore::class, null, null)
        )
    }
    module.single<FeedItemRepository> {
        FeedItemRepositoryImpl(get(ItemDao::class, null, null))
    }
    // LastUrlStore is served by TtsPreferencesImpl, so its values sit in the same preferences
    // objects that back PreferenceStore.
    module.single<LastUrlStore> {
        TtsPreferencesImpl(
            get<SharedPreferences>(SharedPreferences::class),
            get<PrefsStore>(PrefsStore::class)
        )
    }
    // ReadProgressStore is served by WidgetRepositoryImpl, which needs the FeedRepository single,
    // so resolving it first also creates the feed repository and all of that repository's
    // dependencies.
    module.single<ReadProgressStore> {
        WidgetRepositoryImpl(get(WidgetDao::class, null, null), get(FeedRepository::class, null, null))
    }
    // Resolving SyncScheduler also creates the JobSchedulerWrapper and, through it, the
    // JobScheduler single.
    module.single<SyncScheduler> {
        WidgetJobRepositoryImpl(
            get(Context::class, null, null),
            get<JobSchedulerWrapper>(JobSchedulerWrapper::class),
            get<FeedRepository>(FeedRepository::class),
            get<KeywordFilter>(KeywordFilter::class),
            get<PreferenceStore>(PreferenceStore::class),
            get<Logger>(Logger::class)
        )
    }
    // KeywordFilter is bound to ImageCacheRepositoryImpl; its own dependencies are logging,
    // download and image types, none of which request KeywordFilter, so ImageProvider,
    // ThumbnailProvider and ImagePrefetcher can depend on it without a cycle.
    module.single<KeywordFilter> {
        val logger = get<Logger>(Logger::class)
        val downloader = get<FileDownloader>(FileDownloader::class)
        val imagesPath = named("koin_images_storage_path")
        val imagesDir = get<File>(File::class, imagesPath, null)
        ImageCacheRepositoryImpl(logger, downloader, imagesDir, get<ImageLoader>(ImageLoader::class))
    }
    module.single<AppWidgetManager> {
        AppWidgetManager.getInstance(get(Context::class, null, null))
    }
    // NewsWidgetViewFactory and WidgetActionHandler are factory bindings, but the manager is a
    // single, so it receives one instance of each at creation and keeps them for its lifetime.
    module.single<NewsWidgetManager> {
        NewsWidgetManager(
            get(Context::class, null, null),
            get<ReadProgressStore>(ReadProgressStore::class),
            get<FeedRepository>(FeedRepository::class),
            get<FeedItemRepository>(FeedItemRepository::class),
            get<PreferenceStore>(PreferenceStore::class),
            get<SyncScheduler>(SyncScheduler::class),
            get<NewsWidgetViewFactory>(NewsWidgetViewFactory::class),
            get<DateStore>(DateStore::class),
            get<NewsWidgetActionHandler>(NewsWidgetActionHandler::class),
            get<WidgetActionHandler>(WidgetActionHandler::class),
            get<TtsPlayerManager>(TtsPlayerManager::class),
            get<Logger>(Logger::class),
            get<PrefsStore>(PrefsStore::class)
        )
    }
    // Also a single, so NewsWidgetManager and any other caller share this handler together with
    // the view factory it was built with.
    module.single<NewsWidgetActionHandler> {
        NewsWidgetActionHandler(
            get(Context::class, null, null),
            get<ReadProgressStore>(ReadProgressStore::class),
            get<FeedRepository>(FeedRepository::class),
            get<FeedItemRepository>(FeedItemRepository::class),
            get<PreferenceStore>(PreferenceStore::class),
            get<SyncScheduler>(SyncScheduler::class),
            get<NewsWidgetViewFactory>(NewsWidgetViewFactory::class),
            get<Logger>(Logger::class),
            get<WidgetIntentFactory>(WidgetIntentFactory::class),
            get<PrefsStore>(PrefsStore::class)
        )
    }
    // A new view factory, with a new WidgetIntentFactory inside it, is made on every request, so
    // each consumer in this function holds its own copy.
    module.factory<NewsWidgetViewFactory> {
        NewsWidgetViewFactory(
            get(Context::class, null, null),
            get<Logger>(Logger::class),
            get<WidgetIntentFactory>(WidgetIntentFactory::class),
            get<SettingsStore>(SettingsStore::class)
        )
    }
    module.factory<WidgetIntentFactory> {
        WidgetIntentFactory(get(Context::class, null, null))
    }
    // The widget id is passed in as the first parameter
    module.factory<NewsWidgetFeedItemsFactory> { (widgetId: Int) ->
        NewsWidgetFeedItemsFactory(
            get(Context::class, null, null),
            widgetId,
            get<PreferenceStore>(PreferenceStore::class),
            get<ReadProgressStore>(ReadProgressStore::class),
            get<FeedRepository>(FeedRepository::class),
            get<FeedItemRepository>(FeedItemRepository::class),
            get<TtsPlayerManager>(TtsPlayerManager::class),
            get<ThumbnailProvider>(ThumbnailProvider::class),
            get<ImagePrefetcher>(ImagePrefetcher::class),
            get<SettingsStore>(SettingsStore::class),
            get<Logger>(Logger::class)
        )
    }
    // Each request builds a new prefetcher, so every NewsWidgetFeedItemsFactory created for a
    // widget id gets a prefetcher of its own.
    module.factory<ImagePrefetcher> {
        ImagePrefetcher(get(SyncScheduler::class, null, null), get<KeywordFilter>(KeywordFilter::class))
    }
    // Built per request; the only holder in this function is NewsWidgetManager, which receives one
    // handler when it is created.
    module.factory<WidgetActionHandler> {
        WidgetActionHandler(
            get(Context::class, null, null),
            get<LastUrlStore>(LastUrlStore::class),
            get<ReadProgressStore>(ReadProgressStore::class),
            get<FeedRepository>(FeedRepository::class),
            get<FeedItemRepository>(FeedItemRepository::class),
            get<NewsWidgetViewFactory>(NewsWidgetViewFactory::class),
            get<FeedSpeaker>(FeedSpeaker::class),
            get<AnalyticsTracker>(AnalyticsTracker::class),
            get<Logger>(Logger::class),
            get<TtsPlayerManager>(TtsPlayerManager::class),
            get<PrefsStore>(PrefsStore::class)
        )
    }
  }
  companion object {
    /**
     * The class has no fields, so this one shared instance can serve every module built from it;
     * each module() call runs invoke again and registers fresh definitions.
     */
    val instance: ModuleDefinitions = ModuleDefinitions()
  }
}
