/*
 * runSync suspends and reports a Boolean; the other two members are synchronous.
 */
package app.repository

interface SyncScheduler {
    fun isSyncPending(pendingEntries: List<String>): Boolean
    suspend fun runSync(limit: Int, retryCount: Long, syncContent: Boolean): Boolean
    fun scheduleSync(entries: List<String>)
}
