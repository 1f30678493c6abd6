/*
 * Turns off notifications for one key by passing the key and its completion callback straight to
 * NotificationRepository, adding no logic of its own.
 */
package app.usecases

import app.notification.NotificationRepository
import kotlin.Result
import kotlin.Unit

class DisableNotificationsUseCase(
    private val notificationsRepository: NotificationRepository,
) {
    fun disableNotifications(
        notificationKey: String,
        completion: (Result<Unit>) -> Unit,
    ) {
        notificationsRepository.disableNotifications(
            notificationKey = notificationKey,
            completion = completion,
        )
    }
}
