/*
 * The three screen states the settings fragment renders; only success carries the loaded
 * notification settings.
 */
package notifications2

import notifications.NotificationsState as ModelNotifications

sealed class NotificationsState {

    object LoadingState : NotificationsState()
    class ErrorState(private val error: Error) : NotificationsState()
    class SuccessState(val modelNotifications: ModelNotifications) : NotificationsState()

}
