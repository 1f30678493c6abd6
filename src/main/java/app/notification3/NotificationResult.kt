/*
 * Outcome published to notification observers: either an alert with its fetch error, or a message
 * id; alert fields are read-only outside the class.
 */
package app.notification3

import eu.fenrifen.core.models.ModelAlert

sealed class NotificationResult {
    class AlertResult(modelAlert: ModelAlert?, error: Error?): NotificationResult() {
        var modelAlert: ModelAlert? = modelAlert
            private set
        var error: Error? = error
            private set
    }
    class MessageResult(val messageId: Int?): NotificationResult()
}
