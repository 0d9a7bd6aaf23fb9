/*
 * Lazily builds one preferences DataStore per delegate and returns it to every Context that reads
 * the delegated property. The first read creates the store under a lock, using the application
 * context for the file path and migrations; later reads return the cached store without locking.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * This class is an implementation of a property delegate for creating a singleton instance of
 * DataStore<Preferences>. It ensures the same singleton instance of DataStore is returned each time.
 */
internal class PreferenceDataStoreDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope,
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    /**
     * Volatile so the unlocked read in getValue sees a store that another thread published.
     */
    @Volatile
    private var cachedStore: DataStore<Preferences>? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> =
        cachedStore ?: synchronized(lock) {
            // Checked again under the lock so that two threads racing past the first null check
            // create only one store.
            if (cachedStore == null) {
                val applicationContext = thisRef.applicationContext
                cachedStore = PreferenceDataStoreFactory.create(
                    corruptionHandler,
                    produceMigrations(applicationContext),
                    scope,
                    produceFile = { applicationContext.preferencesFile(name) },
                )
            }
            cachedStore!!
        }
}
