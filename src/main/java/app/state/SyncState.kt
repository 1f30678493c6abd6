/*
 * Sync status values; Failed carries the error behind it.
 */
package app.state

sealed class SyncState {
    object Idle : SyncState()
    object Refreshing : SyncState()
    object Cached : SyncState()
    class Failed(val error: Throwable) : SyncState()

}
