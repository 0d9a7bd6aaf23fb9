/*
 * Any object that can hand out a SupportSQLiteQuery to be run.
 */
package d2;

import androidx.sqlite.db.SupportSQLiteQuery;

public interface Queryable {
    SupportSQLiteQuery getQuery();
}
