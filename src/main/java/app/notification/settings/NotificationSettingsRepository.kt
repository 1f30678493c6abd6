/*
 * Sends notification-settings requests through the API client and reports each outcome to a
 * callback as a Kotlin Result. Requests come from routeProvider. A fetch decodes the body into
 * NotificationsResponseApiDTO, while enable and disable only check for an error and ignore the
 * response.
 */
package app.notification.settings

import app.loader.ApiClient
import app.loader.callWithCallback
import app.util.DescriptiveError
import eu.fenrifen.account.notificationsettings.network.NotificationsResponseApiDTO

internal class NotificationSettingsRepository(
    private val routeProvider: NotificationRouteProvider,
    private val dataLoader: ApiClient,
) : NotificationSettingsService {

    override fun fetchNotifications(accountUserId: String, completion: (Result<NotificationsResult>) -> Unit) {
        val request = routeProvider.getRoute(accountUserId)
        dataLoader.callWithCallback(request, NotificationsResponseApiDTO::class.java) { payload, error ->
            // A missing payload without an error is reported as a failure as well
            if (error != null || payload == null) {
                // With no error object, a DescriptiveError is substituted so the failure always
                // carries a Throwable.
                val result = Result.failure<NotificationsResult>(error ?: DescriptiveError("Unable to get notifications"))
                completion.invoke(result)
            }
            if (payload != null) {
                // The decoded DTO itself is delivered as the NotificationsResult.
                val result = Result.success(payload)

                completion.invoke(result)
            }
        }
    }

    override fun disableNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        val request = routeProvider.disableRoute(notificationKey)
        // Success only means no error was reported; the response body isn't read.
        dataLoader.send(request) { response, error ->
            if (error != null) {
                completion.invoke(Result.failure(error))
            } else {
                completion.invoke(Result.success(Unit))
            }
        }
    }

    override fun enableNotification(notificationKey: String, completion: (Result<Unit>) -> Unit) {
        val request = routeProvider.enableRoute(notificationKey)
        // Same outcome handling as disableNotification.
        dataLoader.send(request) { response, error ->
            if (error != null) {
                completion.invoke(Result.failure(error))
            } else {
                completion.invoke(Result.success(Unit))
            }
        }
    }
}
