/*
 * Opens a database for reading or writing and returns a SupportDatabase, a closeable handle for
 * queries, raw SQL, compiled statements and transactions. The create and upgrade callbacks receive
 * that handle, and the upgrade callback also gets the old and new version numbers.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

public interface SupportDatabaseOpenHelper {
    SupportDatabase getReadableDatabase();

    SupportDatabase getWritableDatabase();

    public static interface OnUpgradeCallback {
        void onUpgrade(SupportDatabase database, int from, int to);
    }

    public static interface OnCreateCallback {
        void onCreate(SupportDatabase database);
    }

    public static interface SupportDatabase
    extends Closeable {
        Cursor query(String query, String[] params);

        void execSQL(String sql);

        SQLiteStatement compileStatement(String sql);

        void beginTransaction();

        void setTransactionSuccessful();

        void endTransaction();
    }
}
