/*
 * Keeps one nullable NotificationState in memory. Each show or alert call whose type matches
 * overwrites it, and a call with any other type leaves it as it is. Every query reads that field
 * through getState, so a later call replaces an earlier pending alert, message or component. The
 * message queries also require the Messages toggle, so a stored message reads as absent while that
 * toggle is off.
 */
package notification

import app.core.ServiceLocator
import app.alerts.payload.AlertPayload
import eu.fenrifen.core.models.ModelAlert
import app.featuretoggles.FeatureKey
import components.NotificationUiModel

class NotificationCenterImpl : NotificationCenter {
    private var state: NotificationState? = null

    private val isMessagesFeatureEnabled: Boolean
        get() = ServiceLocator.featureToggles.isEnabled(FeatureKey.Messages)

    override fun isAlertState(): Boolean = getState() is NotificationState.AlertState

    /**
     * With the toggle off this returns false, while hasPendingState still returns true for the
     * stored message.
     */
    override fun isMessageState(): Boolean =
        (getState() is NotificationState.MessageState) && isMessagesFeatureEnabled

    override fun isComponentShown(): Boolean = getState() is NotificationState.ComponentState

    override fun isInboxOpen(): Boolean = false

    override fun isPromptVisible(): Boolean = false

    override fun hasUnreadMessage(): Boolean {
        val state = getState()
        return (state is NotificationState.MessageState) && isMessagesFeatureEnabled
    }

    override fun hasAlert(): Boolean = getState() is NotificationState.AlertState

    override fun hasPendingState(): Boolean {
        return getState() != null
    }

    override fun getState(): NotificationState? = state

    override fun setState(state: NotificationState?) {
        this.state = state
    }

    override fun showAccountConfirmation(
        type: NotificationType,
        uiModel: NotificationUiModel?
    ) {
        // The constant is the when subject and the argument is the branch, so the state is set
        // only when type is AccountConfirmation. A null uiModel is stored as it is.
        when (NotificationType.AccountConfirmation) {
            type -> setState(NotificationState.ComponentState(uiModel))
            else -> { }
        }
    }

    override fun showMessage(type: NotificationType, messageId: Int) {
        when (type) {
            NotificationType.Message -> setState(NotificationState.MessageState(messageId))
            else -> { }
        }
    }

    override fun onAlertReceived(modelNotification: AlertPayload, alert: ModelAlert) {
        when (modelNotification.type) {
            // Compares the payload's string type with the enum code. For example, type "alert"
            // stores a new AlertState, and any other code is ignored.
            NotificationType.Alert.code -> {
                val newState = NotificationState.AlertState(alert)
                newState.let { setState(it) }
            }
        }
    }
}
