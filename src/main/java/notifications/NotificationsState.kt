/*
 * Wraps a map from string keys to boolean flags.
 */
package notifications

class NotificationsState(
    val notificationsState: Map<String, Boolean>
)
