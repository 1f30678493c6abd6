/*
 * Told when an alert update finishes, with the results or an error.
 */
package alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

interface UpdateAlertsDelegate {
    fun onUpdated(
        service: AlertService,
        updatedAlerts: ModelAlertsResults?,
        error: Error?
    )
}
