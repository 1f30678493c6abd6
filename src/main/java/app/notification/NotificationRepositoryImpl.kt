/*
 * Fulfils the notification contract by handing each call straight to the settings service, passing
 * the caller's completion through unchanged, so results and errors come from that service.
 */
package app.notification

import app.notification.settings.NotificationSettingsService
import app.notification.settings.NotificationsResult

class NotificationRepositoryImpl(
    private val notificationDataService: NotificationSettingsService,
) : NotificationRepository {
    override fun enableNotifications(
        notificationKey: String,
        completion: (Result<Unit>) -> Unit
    ) {
        notificationDataService.enableNotification(notificationKey, completion)
    }

    override fun disableNotifications(
        notificationKey: String,
        completion: (Result<Unit>) -> Unit
    ) {
        notificationDataService.disableNotification(notificationKey, completion)
    }

    override fun fetchSettings(
        accountUserId: String,
        completion: (Result<NotificationsResult>) -> Unit
    ) {
        // Settings are looked up by account user id, while enabling and disabling use a
        // notification key.
        notificationDataService.fetchNotifications(accountUserId,completion)
    }
}
