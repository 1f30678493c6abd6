/*
 * Defines the events for the alert screen: cleared, an error, a loaded alert, or loaded
 * notification settings.
 */
package alert.favorite

import eu.fenrifen.core.models.ModelAlert
import notifications.NotificationsState

sealed class AlertEvent {
    object Cleared : AlertEvent()
    class ErrorOccurred(private val error: Error?) : AlertEvent()
    class AlertLoaded(val model: ModelAlert) : AlertEvent()
    class NotificationsLoaded(val modelNotifications: NotificationsState) : AlertEvent()

}
