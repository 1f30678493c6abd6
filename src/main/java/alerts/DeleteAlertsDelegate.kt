/*
 * Told when a delete finishes, with the ids and any error.
 */
package alerts

interface DeleteAlertsDelegate {
    fun onDeleted(service: AlertService, alerts: List<Int>?, error: Error?)
}
