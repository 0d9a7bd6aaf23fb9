/*
 * Compiles SQL into statements and wraps SQL with its arguments as a query.
 */
package app.sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteQuery;

public interface StatementFactory {
    SQLiteStatement compileStatement(String sql);

    SupportSQLiteQuery query(String sql, String... args);
}
