/*
 * Lets a plain lambda act as FetchAlertsDelegate; the completion gets the results and the error,
 * not the service that called it.
 */
package alerts

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class FetchAlertsCallback(private val completion: (ModelAlertsResults?, Error?) -> Unit) :
    FetchAlertsDelegate {
    override fun onFetched(
        service: AlertService,
        alerts: ModelAlertsResults?,
        error: Error?
    ) {
        completion(alerts, error)
    }
}
