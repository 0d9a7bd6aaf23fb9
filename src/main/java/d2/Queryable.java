package d2;

import j2.Query;

/**
 * Implemented by types that supply a Query through getQuery.
 */
public interface Queryable {
    Query getQuery();
}
