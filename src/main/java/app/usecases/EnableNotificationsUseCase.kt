/*
 * Turns on notifications for one key by passing the key and its completion callback straight to
 * NotificationRepository, adding no logic of its own.
 */
package app.usecases

import app.notification.NotificationRepository
import kotlin.Result
import kotlin.Unit

class EnableNotificationsUseCase(
    private val notificationsRepository: NotificationRepository,
) {
    fun enableNotifications(
        notificationKey: String,
        completion: (Result<Unit>) -> Unit,
    ) {
        notificationsRepository.enableNotifications(
            notificationKey = notificationKey,
            completion = completion,
        )
    }
}
