/*
 * The three states a notification center can hold: a message id, a component model that may be
 * null, or an alert.
 */
package notification

import eu.fenrifen.core.models.ModelAlert
import components.NotificationUiModel

sealed class NotificationState {
    class MessageState(val messageId: Int) : NotificationState()
    class ComponentState(val model: NotificationUiModel?) : NotificationState()
    class AlertState(val alert: ModelAlert) : NotificationState()
}
