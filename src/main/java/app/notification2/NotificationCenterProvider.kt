/*
 * Gives every caller the same NotificationCenter instance through its companion object.
 */
package app.notification2

interface NotificationCenterProvider {

    companion object {
        val notificationCenter = NotificationCenter()
    }
}
