/*
 * Adapts a lambda to SyncAlertsDelegate, which AlertServiceImpl.createAlert reports through; the
 * completion receives only the results and the error.
 */
package alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class SyncAlertsCallback(private val completion: (ModelAlertsResults?, Error?) -> Unit) :
    SyncAlertsDelegate {
    override fun onSynced(
        service: AlertService,
        updatedAlerts: ModelAlertsResults?,
        error: Error?
    ) {
        completion(updatedAlerts, error)
    }
}
