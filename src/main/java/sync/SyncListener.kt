package sync

/**
 * Called once per startSync run, with the first error or null.
 */
interface SyncListener {
  /**
   * @param controller the controller that initiated the run
   * @param error      null on success, non-null on failure
   */
  fun onSyncComplete(controller: SyncController, error: Error?)
}
