package app.sqlite;

import android.database.sqlite.SQLiteStatement;

public interface StatementFactory {
    SQLiteStatement compileStatement(String sql);

    /**
     * Runs sql with its arguments passed as varargs, returning a Query.
     */
    Query query(String sql, String... args);
}
