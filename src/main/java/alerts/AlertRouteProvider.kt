/*
 * Builds the OkHttp requests for deleting, fetching and syncing alerts, without sending them.
 */
package alerts

import eu.fenrifen.core.models.ModelAlert
import okhttp3.Request

interface AlertRouteProvider {
    fun deleteAlerts(alertsToDelete: List<Int>): Request
    fun getAlert(alertId: Int): Request
    fun createAlerts(alertsToCreate: List<ModelAlert>): Request
}
