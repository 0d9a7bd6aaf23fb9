package app.viewmodel

/**
 * A mutable version of [CreationExtras].
 */
class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {

    /**
     * Entries are copied, so setting values here never changes initialExtras.
     */
    init {
        extras.putAll(initialExtras.extras)
    }

    override fun <T> get(key: Key<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return extras[key] as T?
    }

    /**
     * Associates new [value] with the given [key].
     */
    operator fun <T> set(key: Key<T>, value: T) {
        // A null value is stored as an entry. get returns null for it just as for a missing key.
        extras[key] = value
    }
}
