/*
 * Adapts a lambda to UpdateAlertsDelegate for updateAlert, passing on the returned results and the
 * error while dropping the service argument.
 */
package alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class UpdateAlertsCallback(private val completion: (ModelAlertsResults?, Error?) -> Unit) :
    UpdateAlertsDelegate {
    override fun onUpdated(
        service: AlertService,
        updatedAlerts: ModelAlertsResults?,
        error: Error?
    ) {
        completion(updatedAlerts, error)
    }
}
