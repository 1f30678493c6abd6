/*
 * Receives the outcome of each alert operation; every callback carries a nullable result and a
 * nullable Error, so implementers must check both.
 */
package app.alert

import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

interface AlertListener {
    fun onAlertAdded(model: ModelAlert?, error: Error?)
    fun onAlertUpdated(model: ModelAlert?, error: Error?)
    fun onAlertRemoved(model: ModelAlert?, error: Error?)
    fun onAlertsLoaded(result: ModelAlertsResults?, error: Error?)
    fun onAlertsDeleted(alerts: List<Int>?, error: Error?)
}
