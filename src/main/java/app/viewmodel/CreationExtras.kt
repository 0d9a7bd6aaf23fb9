package app.viewmodel

/**
 * Class containing information used for creation of view models.
 * This class holds a map of the values that are passed to the factory's create method.
 */
abstract class CreationExtras internal constructor() {

    /**
     * Marker interface with type param to define type of a key
     */
    interface Key<T>

    /**
     * This shared map is read by MutableCreationExtras, which copies another instance's entries
     * through it. Empty never writes to it.
     */
    internal val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Returns the value associated with the given key
     */
    @Suppress("UNCHECKED_CAST")
    abstract operator fun <T> get(key: Key<T>): T?

    /**
     * An empty [CreationExtras].
     */
    object Empty : CreationExtras() {
        /**
         * This returns null for every key.
         */
        override fun <T> get(key: Key<T>): T? = null
    }
}
