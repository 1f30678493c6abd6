/*
 * Told when a fetch of all alerts finishes, with the results or an error.
 */
package alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

interface FetchAlertsDelegate {
    fun onFetched(
        service: AlertService,
        alerts: ModelAlertsResults?,
        error: Error?
    )
}
