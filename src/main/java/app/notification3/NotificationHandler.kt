/*
 * Contract for turning push intents into payloads, acting on them, exposing results as LiveData
 * and registering notification channels.
 */
package app.notification3

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import app.alerts.payload.AlertPayload

interface NotificationHandler {
    fun parseNotification(intent: Intent): AlertPayload?

    fun handleNotification(modelNotification: AlertPayload)

    fun getNotifications(): LiveData<NotificationResult>

    fun createChannels(context: Context)
}
