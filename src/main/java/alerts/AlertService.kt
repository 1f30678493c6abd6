/*
 * Alert operations that report their outcome through an optional delegate instead of returning it;
 * when the delegate is null, no one is told.
 */
package alerts

import eu.fenrifen.core.models.ModelAlert

interface AlertService {
    fun deleteAlerts(alerts: List<Int>, delegate: DeleteAlertsDelegate? = null)
    fun updateAlert(alert: ModelAlert, delegate: UpdateAlertsDelegate? = null)
    fun createAlert(alert: ModelAlert, delegate: SyncAlertsDelegate? = null)
    fun fetchAlerts(delegate: FetchAlertsDelegate? = null)
    fun fetchAlert(alertId: Int, delegate: FetchAlertDelegate? = null)
}
