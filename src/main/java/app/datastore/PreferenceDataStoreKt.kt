/*
 * Public entry point that wraps the delegate and supplies defaults for the corruption handler, the
 * migrations and the coroutine scope.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.ReadOnlyProperty

/**
 * Each call makes a new delegate with its own cache, so repeated calls give separate stores. The
 * default scope runs on the IO dispatcher with a SupervisorJob, so one failed child does not
 * cancel the others.
 */
fun createDataStore(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> =
        EmptyMigrationsProducer,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
): ReadOnlyProperty<Context, DataStore<Preferences>> =
    PreferenceDataStoreDelegate(
        name,
        corruptionHandler,
        produceMigrations,
        scope,
    )

private val EmptyMigrationsProducer: (Context) -> List<DataMigration<Preferences>> = { _ ->
    listOf()
}
