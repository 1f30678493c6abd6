package eu.fenrifen.pong.android

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Base messaging service that logs received messages and new tokens.
 */
open class PongFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Base handling runs before logging, so subclasses that call super keep both the parent
        // behaviour and this log.
        super.onMessageReceived(message)
        Log.d("PongAndroidSdk", "Message received in foreground: ${message.e()}")
    }

    override fun q(token: String) {
        super.q(token)
        Log.d("PongAndroidSdk", "New token: $token")
    }
}
