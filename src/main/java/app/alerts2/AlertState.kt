/*
 * States of the alert screen: idle, a loaded alert, a failure with an optional error, or
 * notifications.
 */
package app.alerts2

import eu.fenrifen.core.models.ModelAlert
import notifications.NotificationsState

sealed class AlertState {
    object Idle : AlertState()

    class Loaded(private val alert: ModelAlert) : AlertState()

    class Failed(private val error: Error?) : AlertState()

    class Notifications(
        val notifications: NotificationsState,
    ) : AlertState()
}
