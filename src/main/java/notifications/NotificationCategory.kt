/*
 * Two fixed notification categories, each identified by its string key.
 */
package notifications

sealed class NotificationCategory(val key: String) {
    object Alerts: NotificationCategory("alerts")
    object Messages: NotificationCategory("messages")
}
