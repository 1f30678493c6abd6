/*
 * Told when a single-alert fetch finishes, with the alert or an error.
 */
package alerts

import eu.fenrifen.core.models.ModelAlert

interface FetchAlertDelegate {
    fun onFetchedOne(service: AlertService, alert: ModelAlert?, error: Error?)
}
