package app.settings;

/**
 * An entry of the subscriptions list with an id that stays the same while the entry changes.
 */
public interface Identifiable {
    long getStableId();
}
