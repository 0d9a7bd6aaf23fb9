/*
 * Two sort directions; all() builds a new array on each call.
 */
package d2;

public enum SortOrder {
    ASC, DESC;

    SortOrder() {}

    public static final SortOrder[] all() {
        return new SortOrder[] {ASC, DESC};
    }
}
