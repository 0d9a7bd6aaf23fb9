/*
 * Builds a SupportDatabaseOpenHelper for a named database at a given schema version, with
 * callbacks for creation and upgrade.
 */
package app.sqlite;

import android.content.Context;

public interface OpenHelperFactory {
    SupportDatabaseOpenHelper create(Context context, String databaseName, int version,
                                     SupportDatabaseOpenHelper.OnCreateCallback onCreateCallback,
                                     SupportDatabaseOpenHelper.OnUpgradeCallback onUpgradeCallback);
}
