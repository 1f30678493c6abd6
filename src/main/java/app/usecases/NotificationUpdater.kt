package app.usecases

import app.notification.NotificationRepository
import kotlin.Result
import kotlin.Unit

class NotificationUpdater(
    private val notificationsRepository: NotificationRepository,
) {
    /**
     * The completion goes straight to the repository, which decides when it runs and on which
     * thread.
     */
    fun update(
        notificationKey: String,
        completion: (Result<Unit>) -> Unit,
    ) {
        notificationsRepository.disableNotifications(
            notificationKey = notificationKey,
            completion = completion,
        )
    }
}
