/*
 * Contract for syncing data: check it, download it, commit staged files and open readers over
 * committed files.
 */
package sync

import app.core.RepositoryProvider
import java.io.IOException

 interface SyncController {
   fun hasCachedData(): Boolean
   fun runSync(completion: (Error?) -> Unit)
   fun commitPending()
   @Throws(IOException::class)
   fun openReader(): RepositoryProvider

   fun attachListener(listener: SyncListener?)
   fun hasPendingData(): Boolean

   fun startSync(forceNetwork: Boolean)
 }
