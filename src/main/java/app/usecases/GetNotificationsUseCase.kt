package app.usecases

import app.notification.NotificationRepository
import kotlin.Result
import notifications.NotificationsState

class GetNotificationsUseCase(
    private val notificationsRepository: NotificationRepository,
) {
    fun getNotifications(
        accountUserId: String,
        completion: (Result<NotificationsState>) -> Unit,
    ) {
        // On success only the response's data is passed on; a response without data fails. On
        // failure the error is forwarded unchanged.
        notificationsRepository.fetchSettings(accountUserId) { raw ->
            raw.onSuccess { success ->
                val mapped = success.data
                completion(if (mapped != null) Result.success(mapped) else Result.failure(UnknownError()))
            }
            raw.onFailure { error ->
                completion(Result.failure(error))
            }
        }
    }
}
