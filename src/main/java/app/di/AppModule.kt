package app.di

import am.a_2
import app.repository.AppRepository
import app.repository.AuthRepository
import app.repository.BearerSource
import app.repository.BookmarkRepository
import app.repository.CategoryDataSource
import app.repository.CategoryProvider
import app.repository.CategoryStore
import app.repository.EntryRepository
import app.repository.MainListFeedsRepository
import app.repository.SearchRepository
import app.repository.SettingsStore
import app.repository.TokenRefresher
import app.repository.WidgetController

/**
 * Because the object is a (a_2) -> Unit, it can be passed directly wherever that function type is
 * expected.
 */
object AppModule : (a_2) -> Unit {

    override fun invoke(module: a_2): Unit = with(module) {
        // Each untyped get() takes its type from the matching constructor parameter, so the number
        // of get() calls must match the constructor.
        single { MainListFeedsRepository(get(), get(), get()) }
        single { CategoryDataSource(get()) }
        single { CategoryProvider(get()) }
        single { AuthRepository(get(), get(), get(), get()) }
        single { EntryRepository(get(), get(), get()) }
        single { WidgetController(get()) }
        single { BearerSource() }
        single { CategoryStore(get()) }
        single { SettingsStore(get()) }
        single { SearchRepository(get()) }
        single { BookmarkRepository(get(), get(), get()) }
        single { TokenRefresher(get()) }
        single { AppRepository(get(), get(), get()) }
    }
}
