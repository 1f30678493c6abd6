/*
 * Logs the data payload of each received message and each new registration token under one debug
 * tag, after the base implementation runs; the class is open for further handling.
 */
package eu.fenrifen.pong.android

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Base messaging service that logs received messages and new tokens.
 */
open class PongFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d("PongAndroidSdk", "Message received in foreground: ${message.data}")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("PongAndroidSdk", "New token: $token")
    }
}
