/*
 * Holds Koin definition functions for the data layer. Each nested object is a two-argument
 * function that takes a Scope and a ParametersHolder, pulls its dependencies out of the scope with
 * get, and returns a concrete implementation typed as an interface. Every definition here ignores
 * the ParametersHolder, so each result depends only on what the scope can resolve. Some
 * definitions feed each other: BearerSource asks for an AuthRepository, whose definition asks for
 * a WidgetController, so all three must be registered before the first can resolve. Whether each
 * result is a single or a factory is decided where a module registers these objects.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.api.ApiClient
import app.api.CategoryApi
import com.solrilix.newsaggregatorwidget.data.local.db.AppDatabase
import app.context.PrefsStore
import com.chibatching.kotpref.KotprefModel
import app.feed.db.BookmarkAndNewsDao
import app.feed.db.BookmarkDao
import app.feed.db.FeedDao
import app.feed.db.ItemDao
import app.feed.db.RateLocalNewsDao
import app.feed.db.SourceDao
import app.feed.db.UserRateDao
import download.ServerApiHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.service.MetaInfoService
import app.api.RssApi
import app.repository.AuthRepository
import app.repository.BearerSource
import app.repository.BookmarkRepository
import app.repository.BookmarkRepositoryImpl
import app.repository.CategoryDataSource
import app.repository.CategoryProvider
import app.repository.CategoryStore
import app.repository.CountryRepositoryImpl
import app.repository.EntryRepository
import app.repository.SendFcmTokenRepositoryImpl
import app.repository.FeedRepository
import app.repository.FeedRepositoryImpl
import app.repository.GoogleAuthRepositoryImpl
import app.repository.GoogleTtsRepositoryImpl
import app.repository.MainListFeedsRepository
import app.repository.AppRepository
import app.repository.MetaInfoRepositoryImpl
import app.repository.ReadableElementsRepositoryImpl
import app.repository.SearchCategoryRepositoryImpl
import app.repository.SearchRepository
import app.repository.ServerRepositoryImpl
import app.repository.SettingsStore
import app.repository.TokenRefresher
import app.repository.WidgetController
import app.repository.WidgetSettingsStore
import tts.NewsClient

/**
 * The nested objects hold no state, so one definition instance can be passed to any number of
 * module registrations.
 */
object DataModule {
    object RepositoryDefinition : Function2<Scope, ParametersHolder, SearchRepository> {
        override fun invoke(scope: Scope, params: ParametersHolder): SearchRepository {
            // androidContext() returns the Context that Koin was started with and fails if none
            // was given; each get likewise fails when no definition exists for the requested type.
            return SearchCategoryRepositoryImpl(scope.androidContext(), scope.get<FeedDao>())
        }
    }

    object NetworkClientDefinition : Function2<Scope, ParametersHolder, BookmarkRepository> {
        override fun invoke(scope: Scope, params: ParametersHolder): BookmarkRepository {
            // Builds the BookmarkRepository from BookmarkDao and BookmarkAndNewsDao; nothing else
            // is resolved.
            return BookmarkRepositoryImpl(scope.get<BookmarkDao>(), scope.get<BookmarkAndNewsDao>())
        }
    }

    object SyncWorkerDefinition : Function2<Scope, ParametersHolder, CategoryProvider> {
        override fun invoke(scope: Scope, params: ParametersHolder): CategoryProvider {
            // CategoryProvider is served by CountryRepositoryImpl, which takes the Android context
            // and the shared PrefsStore.
            return CountryRepositoryImpl(scope.androidContext(), scope.get<PrefsStore>())
        }
    }

    /**
     * AppRepository (the meta-info repository) must be resolvable before MainListFeedsRepository and the TTS player
     * manager can be built, since both request it.
     */
    object LocalDataSourceDefinition : Function2<Scope, ParametersHolder, AppRepository> {
        override fun invoke(scope: Scope, params: ParametersHolder): AppRepository {
            // Needs seven dependencies, four DAOs among them, plus the AppDatabase itself; if any
            // one is missing from the scope, this definition fails, and so does every definition
            // that asks for AppRepository.
            return MetaInfoRepositoryImpl(
                scope.androidContext(),
                scope.get<UserRateDao>(),
                scope.get<ItemDao>(),
                scope.get<MetaInfoService>(),
                scope.get<SourceDao>(),
                scope.get<RateLocalNewsDao>(),
                scope.get<AppDatabase>()
            )
        }
    }

    object ArticleRepositoryDefinition : Function2<Scope, ParametersHolder, MainListFeedsRepository> {
        override fun invoke(scope: Scope, params: ParametersHolder): MainListFeedsRepository {
            // The AppRepository passed here is whatever the scope has registered for that type, so
            // building a MainListFeedsRepository also builds that repository and its seven
            // dependencies unless an instance is already held.
            return MainListFeedsRepository(
                scope.get<RssApi>(),
                scope.get<AppDatabase>(),
                scope.get<AppRepository>(),
                scope.get<ItemDao>()
            )
        }
    }

    object DatabaseDaoDefinition : Function2<Scope, ParametersHolder, CategoryDataSource> {
        override fun invoke(scope: Scope, params: ParametersHolder): CategoryDataSource {
            // Combines the remote CategoryApi with the AppDatabase and needs no Android context.
            return CategoryDataSource(
                scope.get<CategoryApi>(),
                scope.get<AppDatabase>()
            )
        }
    }

    object FeedParserDefinition : Function2<Scope, ParametersHolder, TokenRefresher> {
        override fun invoke(scope: Scope, params: ParametersHolder): TokenRefresher {
            // TokenRefresher is implemented by FeedRepositoryImpl, which takes only the ApiClient.
            return FeedRepositoryImpl(scope.get<ApiClient>())
        }
    }

    object ReminderSchedulerDefinition : Function2<Scope, ParametersHolder, AuthRepository> {
        override fun invoke(scope: Scope, params: ParametersHolder): AuthRepository {
            // AuthRepository needs a WidgetController, which SettingsRepositoryDefinition
            // supplies, so that one is resolved first; the Context here comes from get<Context>()
            // rather than androidContext().
            return ServerRepositoryImpl(
                scope.get<ServerApiHelper>(),
                scope.get<WidgetController>(),
                scope.get<Context>()
            )
        }
    }

    object PreferencesStoreDefinition : Function2<Scope, ParametersHolder, EntryRepository> {
        /**
         * The cast assumes the registered PrefsStore is a KotprefModel; if it is not, a
         * ClassCastException is thrown while this repository is being built.
         */
        override fun invoke(scope: Scope, params: ParametersHolder): EntryRepository {
            // "read_all" is kept by Kotpref in its own file, so read it there.
            return ReadableElementsRepositoryImpl(
                scope.get<FeedRepository>(),
                (scope.get<PrefsStore>() as KotprefModel).preferences,
                scope.androidContext()
            )
        }
    }

    object SettingsRepositoryDefinition : Function2<Scope, ParametersHolder, WidgetController> {
        override fun invoke(scope: Scope, params: ParametersHolder): WidgetController {
            // WidgetController is built as GoogleAuthRepositoryImpl over the Context,
            // ServerApiHelper and PrefsStore.
            return GoogleAuthRepositoryImpl(
                scope.get<Context>(),
                scope.get<ServerApiHelper>(),
                scope.get<PrefsStore>()
            )
        }
    }

    object CacheManagerDefinition : Function2<Scope, ParametersHolder, BearerSource> {
        override fun invoke(scope: Scope, params: ParametersHolder): BearerSource {
            // Sits at the end of a chain: resolving AuthRepository also resolves WidgetController,
            // so a BearerSource needs ServerApiHelper, PrefsStore and Context to be registered.
            return SendFcmTokenRepositoryImpl(
                scope.get<AuthRepository>(),
                scope.get<PrefsStore>()
            )
        }
    }

    object NotificationStoreDefinition : Function2<Scope, ParametersHolder, CategoryStore> {
        override fun invoke(scope: Scope, params: ParametersHolder): CategoryStore {
            // CategoryStore is served by GoogleTtsRepositoryImpl, built from the NewsClient,
            // Context and PrefsStore.
            return GoogleTtsRepositoryImpl(
                scope.get<NewsClient>(),
                scope.get<Context>(),
                scope.get<PrefsStore>()
            )
        }
    }

    object UserPreferencesDefinition : Function2<Scope, ParametersHolder, SettingsStore> {
        override fun invoke(scope: Scope, params: ParametersHolder): SettingsStore {
            // This SharedPreferences is resolved by type from the scope, unlike the one in
            // PreferencesStoreDefinition, which is read off the PrefsStore.
            return WidgetSettingsStore(
                scope.get<SharedPreferences>(),
                scope.get<Context>()
            )
        }
    }
}
