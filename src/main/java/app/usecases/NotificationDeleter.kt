package app.usecases

import app.notification.NotificationRepository
import kotlin.Result
import kotlin.Unit

class NotificationDeleter(
    private val notificationsRepository: NotificationRepository,
) {
    /**
     * The completion goes straight to the repository, which decides when it runs and on which
     * thread.
     */
    fun delete(
        notificationKey: String,
        completion: (Result<Unit>) -> Unit,
    ) {
        notificationsRepository.enableNotifications(
            notificationKey = notificationKey,
            completion = completion,
        )
    }
}
