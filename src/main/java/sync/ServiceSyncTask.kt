/*
 * Adapts one ServiceFetcher fetch to the job queue. The task runs the fetch and passes the
 * callback's error, which is null on success, to its completion.
 */
package sync

import jobqueue.BlockingTask
import remote.service.ServiceCallback
import remote.service.ServiceFetcher

class ServiceSyncTask(
  private val forceNetwork: Boolean,
  private val service: ServiceFetcher,
) : BlockingTask(null) {

  override fun execute(completion: (Error?) -> Unit) {
    service.fetch(forceNetwork, ServiceSyncCallback(completion))
  }

  private class ServiceSyncCallback(
    private val onDone: (Error?) -> Unit,
  ) : ServiceCallback {
    override fun onResult(
      service: ServiceFetcher,
      error: Error?,
    ) {
      onDone(error)
    }
  }
}
