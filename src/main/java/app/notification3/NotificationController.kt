/*
 * Turns push intents into alert payloads and reacts to them by payload type, publishing each
 * outcome to a lazily created LiveData that observers reach through getNotifications.
 * parseNotification reads the intent's JSON payload first, and its non-null result is what
 * handleNotification consumes. Alert payloads start an asynchronous fetch whose callback posts the
 * result, while message and unknown types post at once. createChannels registers the alert and
 * message channels on Android O and later.
 */
package app.notification3

import alerts.AlertService
import alerts.FetchAlertDelegate
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.alerts.payload.AlertPayload
import app.loader.MoshiProvider
import app.push.NotificationHelper
import app.util.DescriptiveError
import com.mbdiffusion.machineryzone.R
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelAlert
import notification.NotificationType

class NotificationController(private var alertService: AlertService): NotificationHandler {

    private val notificationsLazy = lazy { MutableLiveData<NotificationResult>() }
    private val notifications: MutableLiveData<NotificationResult> by notificationsLazy

    override fun parseNotification(intent: Intent): AlertPayload? {
        val bundle = intent.extras ?: return null
        // A missing extras bundle or payload string returns null, so there is nothing to handle.
        val json = bundle.getString("payload") ?: return null

        return try {
            // The payload must be a flat JSON object of strings; anything Moshi cannot read that
            // way throws, and the catch returns null.
            val mapType = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
            val adapter = MoshiProvider.buildMoshi().adapter<Map<String, String>>(mapType)
            AlertPayload(adapter.fromJson(json))
        } catch (e: Exception) {
            null
        }
    }

    override fun handleNotification(modelNotification: AlertPayload) {
        val type = modelNotification.type
        // A payload with no type posts nothing at all.
        type?.apply {
            if (type == NotificationType.Alert.code) {
                val alertId = modelNotification.alertId

                alertId?.apply {
                    // A null or non-numeric alert id, say "12a", also ends here without posting
                    // anything.
                    val alertIdInt = alertId.toIntOrNull() ?: return

                    alertService.fetchAlert(alertIdInt, object : FetchAlertDelegate {
                        override fun onFetchedOne(service: AlertService, modelAlert :ModelAlert?, error: Error?) {
                            postNotification(NotificationResult.AlertResult(modelAlert, error))
                        }
                    })
                }
            } else if (type == NotificationType.Message.code) {
                // A message id that is not an integer is posted as a null id.
                postNotification(NotificationResult.MessageResult(modelNotification.messageId?.toIntOrNull()))
            } else {
                // Any other type code is reported as an AlertResult carrying only this error and
                // no alert.
                val exception = DescriptiveError("Invalid notification type")
                postNotification(NotificationResult.AlertResult(null, exception))
            }
        }
    }

    override fun getNotifications(): LiveData<NotificationResult> = notifications

    override fun createChannels(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notification_channel_name)
            val id = context.getString(R.string.notification_channel_id)

            NotificationHelper.createChannel(context, name, id, NotificationManager.IMPORTANCE_HIGH)

            // For messages
            val hmId = context.getString(R.string.notification_messages_channel_id)
            val hmTitle = context.getString(R.string.notification_messages_channel_name)
            // If the notification service is unavailable, the message channel is skipped silently.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val notificationChannel = NotificationChannel(hmId, hmTitle, NotificationManager.IMPORTANCE_HIGH)

            notificationManager?.createNotificationChannel(notificationChannel)
        }
    }

    fun postNotification(notification: NotificationResult) {
        // LiveData.setValue must run on the main thread and keeps only the latest value for
        // observers.
        notifications.value = notification
    }
}
