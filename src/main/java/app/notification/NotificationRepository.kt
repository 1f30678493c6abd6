/*
 * Declares a callback-based contract for turning notifications on or off by key and for loading a
 * user's notification settings.
 */
package app.notification

import app.notification.settings.NotificationsResult

interface NotificationRepository {
    fun enableNotifications(notificationKey: String, completion: (Result<Unit>) -> Unit)
    fun disableNotifications(notificationKey: String, completion: (Result<Unit>) -> Unit)
    fun fetchSettings(accountUserId: String, completion: (Result<NotificationsResult>) -> Unit)
}
