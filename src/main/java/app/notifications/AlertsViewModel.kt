/*
 * Keeps the alert being edited, the last loaded results and the selected alert ids for
 * AlertsFragment.
 */
package app.notifications

import androidx.lifecycle.ViewModel
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertsViewModel: ViewModel() {

    var selectedAlert: ModelAlert? = null

    var alertResults: ModelAlertsResults? = null

    var selectedAlertIds: MutableList<Int> = ArrayList<Int>()
}
