/*
 * Per-key read state: last-read timestamps, a read mark and a suspending sync.
 */
package app.repository

interface ReadProgressStore {
    fun getLastReadTime(progress: Int): Long
    fun markRead(progress: Int)
    fun setLastReadTime(progress: Int, timestamp: Long)
    suspend fun syncReadState(progress: Int)
}
