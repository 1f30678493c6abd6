/*
 * Contract for a holder of one optional notification state. The show calls and onAlertReceived set
 * the state, and getState and the boolean queries read it back. setState(null) clears any pending
 * state.
 */
package notification

import app.alerts.payload.AlertPayload
import eu.fenrifen.core.models.ModelAlert
import components.NotificationUiModel

interface NotificationCenter {
    fun isAlertState(): Boolean
    fun hasAlert(): Boolean
    fun isMessageState(): Boolean
    fun isComponentShown(): Boolean
    fun isInboxOpen(): Boolean
    fun isPromptVisible(): Boolean
    fun hasUnreadMessage(): Boolean
    fun hasPendingState(): Boolean

    fun getState(): NotificationState?
    fun setState(state: NotificationState?)

    fun showAccountConfirmation(type: NotificationType, uiModel: NotificationUiModel?)
    fun showMessage(type: NotificationType, messageId: Int)

    fun onAlertReceived(modelNotification: AlertPayload, alert: ModelAlert)
}
