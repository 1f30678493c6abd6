/*
 * Creates notification channels through the system NotificationManager and fetches the Firebase
 * Cloud Messaging registration token for a callback. Every token result goes through logStatus,
 * whether the task was already finished or completes later. The callback therefore always receives
 * either the token or null.
 */
package app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

object NotificationHelper {

    /**
     * Callers written against a singleton holder reach the same object through instance.
     */
    @JvmStatic
    val instance: NotificationHelper get() = this

    fun createChannel(
        context: Context,
        name: String,
        channelId: String,
        importance: Int? = null,
        description: String? = null
    ) {
        // Without an importance the channel falls back to IMPORTANCE_DEFAULT. A description is
        // applied whenever it is non-null, even if it is blank.
        val channel = NotificationChannel(channelId, name, importance ?: NotificationManager.IMPORTANCE_DEFAULT)

        if (description != null) {
            channel.description = description
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    fun fetchToken(completion: (String?) -> Unit) {
        val task = FirebaseMessaging.getInstance().getToken()
        // A task that has already finished is handled at once on the calling thread, so no
        // listener is registered.
        if (task.isComplete) {
            logStatus(completion, task)
            return
        }
        task.addOnCompleteListener { task ->
            logStatus(completion, task)
        }
    }

    // Passes the token on, or null after logging why there is none.
    private fun logStatus(completion: (String?) -> Unit, task: Task<String>) {
        // A failed task and a null result both end in completion(null), so callers can tell them
        // apart only through the log.
        if (!task.isSuccessful()) {
            Log.w("PongAndroidSdk", "getToken failed", task.getException())
            completion(null)
            return
        }
        val token = task.getResult()
        if (token == null) {
            Log.w("PongAndroidSdk", "getToken failed: token is null")
            completion(null)
            return
        }
        completion(token)
    }
}
