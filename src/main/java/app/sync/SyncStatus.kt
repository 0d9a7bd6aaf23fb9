package app.sync

/**
 * State of feed sync with the server; DISABLE_SYNC turns the sync switch off.
 */
enum class SyncStatus {
    DISABLE_SYNC
}
