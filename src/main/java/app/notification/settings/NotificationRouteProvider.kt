/*
 * Contract for building the requests that read, enable and disable notification settings.
 */
package app.notification.settings

import okhttp3.Request

internal interface NotificationRouteProvider {

    fun enableRoute(notificationKey: String): Request

    fun disableRoute(notificationKey: String): Request

    fun getRoute(accountUserId: String): Request
}
