/*
 * Holds the notification settings response and turns its two optional flags into a
 * NotificationsState.
 */
package eu.fenrifen.account.notificationsettings.network

import com.squareup.moshi.JsonClass
import notifications.NotificationsState
import app.notification.settings.NotificationsResult

@JsonClass(generateAdapter = true)
class NotificationsResponseApiDTO(
    val alerts: Boolean?,
    val messages: Boolean?
) : NotificationsResult {

    override val data: NotificationsState
        get() = NotificationsState(this.toMap())

    /**
     * Always yields both keys, with null read as false; for example, alerts = null and messages =
     * true gives {alerts=false, messages=true}.
     */
    fun toMap(): Map<String, Boolean> {

        val result: MutableMap<String, Boolean> = mutableMapOf()

        val alerts = this.alerts == true
        result["alerts"] = alerts

        val messages = this.messages == true
        result["messages"] = messages

        return result
    }

    companion object
}
