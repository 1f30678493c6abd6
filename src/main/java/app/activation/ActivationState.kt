/*
 * Outcome of an activation: a notification to show, with the error kept privately on failure.
 */
package app.activation

import components.NotificationUiModel

sealed class ActivationState {
    class Success(val model: NotificationUiModel) : ActivationState()

    class Failure(
        val model: NotificationUiModel,
        private val error: Error,
    ) : ActivationState()
}
