/*
 * Adapts a lambda to DeleteAlertsDelegate, passing on the ids and the error but dropping the
 * service.
 */
package alerts

class DeleteAlertsCallback(private val completion: (List<Int>?, Error?) -> Unit) :
    DeleteAlertsDelegate {
    override fun onDeleted(service: AlertService, alerts: List<Int>?, error: Error?) {
        completion(alerts, error)
    }
}
