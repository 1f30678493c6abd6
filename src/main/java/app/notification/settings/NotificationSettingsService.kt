/*
 * Callback-based API for loading a user's notification settings and switching a single
 * notification on or off by key.
 */
package app.notification.settings

interface NotificationSettingsService {

    fun fetchNotifications(accountUserId: String, completion: (Result<NotificationsResult>) -> Unit)
    fun disableNotification(notificationKey: String, completion: (Result<Unit>) -> Unit)
    fun enableNotification(notificationKey: String, completion: (Result<Unit>) -> Unit)
}
