/*
 * Outcome of performSync: whether usable data is present.
 */
package sync

enum class SyncResult { DataAvailable, DataNotAvailable }
