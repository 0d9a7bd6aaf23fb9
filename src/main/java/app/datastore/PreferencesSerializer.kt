/*
 * Parses a stored preferences protobuf and reports malformed bytes as a DataStore corruption.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

internal class PreferencesSerializer {
    companion object {
        fun parseFrom(input: InputStream): PreferencesProto.PreferenceMap =
            try {
                PreferencesProto.PreferenceMap.parseFrom(input)
            } catch (invalidProtocolBufferException: InvalidProtocolBufferException) {
                // Rethrowing as CorruptionException lets a configured ReplaceFileCorruptionHandler
                // replace the data instead of the read failing.
                throw CorruptionException("Unable to parse preferences proto.", invalidProtocolBufferException)
            }
    }
}
