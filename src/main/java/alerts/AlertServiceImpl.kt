/*
 * Turns each AlertService call into a request from the route provider, sends it through the
 * ApiClient and passes the outcome to the caller's delegate. Update, create and fetch-all use the
 * sync route and produce a ModelAlertsResults, while fetch-one uses the get route and produces a
 * single ModelAlert. The request is sent even when no delegate is given, because only the
 * reporting uses the null-safe call.
 */
package alerts

import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import app.loader.ApiClient
import app.loader.callWithCallback

class AlertServiceImpl(
    private val routeProvider: AlertRouteProvider,
    private val dataLoader: ApiClient
) : AlertService {

    override fun deleteAlerts(alerts: List<Int>, delegate: DeleteAlertsDelegate?) {
        val request = this.routeProvider.deleteAlerts(alerts)
        // The loader's response value is ignored, and the delegate gets back the same ids it asked
        // to delete whether or not an error occurred, so only the error tells a caller whether the
        // delete worked.
        this.dataLoader.send(request) { _, error ->
            delegate?.onDeleted(this, alerts, error)
        }
    }

    // Updates go through the sync route with a single alert.
    override fun updateAlert(alert: ModelAlert, delegate: UpdateAlertsDelegate?) {
        val request = this.routeProvider.createAlerts(listOf(alert))
        this.dataLoader.callWithCallback(request,
            ModelAlertsResults::class.java) { result, error ->
            delegate?.onUpdated(this, result, error)
        }
    }
    override fun createAlert(alert: ModelAlert, delegate: SyncAlertsDelegate?) {
        val request = this.routeProvider.createAlerts(listOf(alert))
        this.dataLoader.callWithCallback(request,
            ModelAlertsResults::class.java) { result, error ->
            delegate?.onSynced(this, result, error)
        }
    }
    // An empty sync request is used to fetch the alerts.
    override fun fetchAlerts(delegate: FetchAlertsDelegate?) {
        val request = this.routeProvider.createAlerts(listOf())
        this.dataLoader.callWithCallback(request,
            ModelAlertsResults::class.java) { result, error ->
            delegate?.onFetched(this, result, error)
        }
    }
    override fun fetchAlert(alertId: Int, delegate: FetchAlertDelegate?) {
        val request = this.routeProvider.getAlert(alertId)
        this.dataLoader.callWithCallback(request,
            ModelAlert::class.java) { result, error ->
            delegate?.onFetchedOne(this, result, error)
        }
    }
}
