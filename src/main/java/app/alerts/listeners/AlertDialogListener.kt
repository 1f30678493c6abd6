/*
 * Callback contract for an alert dialog: an action on an alert, or dismissal.
 */
package app.alerts.listeners

import app.notifications.CreateAlertFragment
import eu.fenrifen.core.models.ModelAlert

interface AlertDialogListener {
    fun onAlertActionRequested(controller: CreateAlertFragment, alert: ModelAlert)
    fun onDismissed()
}
