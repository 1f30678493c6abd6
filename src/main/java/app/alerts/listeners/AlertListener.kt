/*
 * Callbacks for an alert list: click, long press and toggle on alerts, and filter changes.
 */
package app.alerts.listeners

import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelFilter

interface AlertListener {
    fun onAlertClicked(alert: ModelAlert, position: Int)
    fun onAlertLongPressed(alertId: Int): Boolean
    fun onAlertToggled(alertId: Int, position: Int)
    fun onFiltersChanged(filters: List<ModelFilter>?)
}
