/*
 * Pulls type, alertId and messageId from a nullable map; missing keys or a null map give null.
 */
package app.alerts.payload

class AlertPayload(private val data: Map<String, String>?){
    val type: String? = data?.get("type")
    val alertId: String? = data?.get("alertId")
    val messageId: String? = data?.get("messageId")
}
