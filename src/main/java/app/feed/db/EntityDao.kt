package app.feed.db

/**
 * Writes shared by the DAOs: the typed result is the row id, the list of ids, or the count of
 * rows changed.
 */
abstract class EntityDao<E> {

    abstract suspend fun insert(entity: E): Long

    abstract suspend fun insertAll(items: List<E>): List<Long>

    abstract suspend fun update(entity: E): Int

    abstract suspend fun updateAll(items: List<E>): Int

    abstract suspend fun delete(entity: E): Int
}
