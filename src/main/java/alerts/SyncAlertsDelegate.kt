/*
 * Told when a create or sync finishes, with the results or an error.
 */
package alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

interface SyncAlertsDelegate {
    fun onSynced(
        service: AlertService,
        updatedAlerts: ModelAlertsResults?,
        error: Error?
    )
}
