/*
 * The states shown on the alert list: loaded results, a failure, or loading.
 */
package alert.favorite

import eu.fenrifen.mbd.backend.models.ModelAlertsResults

sealed class AlertState {
    class Success(val result: ModelAlertsResults) : AlertState()
    class Failure(private val error: Error?) : AlertState()
    object Loading : AlertState()
}
