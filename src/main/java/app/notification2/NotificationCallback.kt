/*
 * Fun interface, so a lambda can receive each notification name and payload.
 */
package app.notification2

fun interface NotificationCallback {

    fun onNotification(notificationName: NotificationName, data: Any?)
}
