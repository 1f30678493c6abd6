package sync

import app.files.AppStorage as FileManager

/**
 *  1. Cached data exists        → DataAvailable  (pending data is committed first)
 *  2. Pending data committed    → DataAvailable
 *  3. Nothing available         → DataNotAvailable
 */
fun SyncController.performSync(): SyncResult {
  // Directories are created before the existence checks below run.
  FileManager.storage.createAllDirectories()

  return when {
    // When committed data exists, a complete staged set still replaces it before returning.
    hasCachedData()  -> if (hasPendingData()) { commitPending()
      SyncResult.DataAvailable }
    else{ SyncResult.DataAvailable }
    hasPendingData() -> { commitPending()
      SyncResult.DataAvailable }
    else             -> SyncResult.DataNotAvailable
  }
}
