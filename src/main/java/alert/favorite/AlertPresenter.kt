/*
 * Sends alert load, delete and frequency-change requests to an AlertRepository and passes itself
 * as the AlertListener that receives the results. Each result is mapped to an AlertState and
 * pushed to the current AlertView listener, if one is set. A successful delete does not report a
 * state directly. It starts a reload that bypasses the cache, so the view gets a fresh Success
 * list. Updates only report failures, and the added and removed callbacks do nothing, so callers
 * should not expect a state from them.
 */
package alert.favorite

import app.alert.AlertListener
import app.alert.AlertRepository
import app.notifications.AlertsViewModel
import app.util.UnknownError
import app.util.weakRef
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertPresenter(
    private var viewModel: AlertsViewModel?,
    private val alertController: AlertRepository,
) : AlertListener {

    /**
     * Set from outside. It may be null, and every callback uses a safe call, so results that
     * arrive with no view attached are dropped.
     */
    var listener: AlertView? by weakRef()

    fun reloadAlerts(disableCache: Boolean = false) {
        alertController.loadAlerts(disableCache, this)
    }


    fun removeAlerts(alerts: List<Int>) {
        alertController.deleteAlerts(alerts, this)
    }

    /**
     * Sends a copy of the alert with the new frequency. The result comes back through
     * onAlertUpdated.
     */
    fun changeFrequency(alert: ModelAlert, newFrequency: AlertFrequency) {
        val newModelAlert: ModelAlert = alert.withFrequency(newFrequency)
        alertController.updateAlert(newModelAlert, this)
    }

    /**
     * Only failures reach the view. A non-null model with no error emits no state at all.
     */
    override fun onAlertUpdated(model: ModelAlert?, error: Error?) {
        if (model == null || error != null) {
            listener?.onStateChanged(this, AlertState.Failure(error))
        }
    }

    override fun onAlertsLoaded(result: ModelAlertsResults?, error: Error?) {
        if (result != null && error == null) {
            listener?.onStateChanged(this, AlertState.Success(result))
        } else {
            // When the result is null but no error was given, UnknownError stands in so the view
            // still gets a Failure.
            listener?.onStateChanged(this, AlertState.Failure(error ?: UnknownError))
        }
    }

    override fun onAlertsDeleted(alerts: List<Int>?, error: Error?) {
        if (alerts != null && error == null) {
            // Cache is disabled so the reloaded list no longer contains the removed ids. The view
            // then receives Success from onAlertsLoaded.
            reloadAlerts(true)
        } else {
            listener?.onStateChanged(this, AlertState.Failure(error ?: UnknownError))
        }
    }

    override fun onAlertAdded(model: ModelAlert?, error: Error?) {
    }

    override fun onAlertRemoved(model: ModelAlert?, error: Error?) {

    }
}
