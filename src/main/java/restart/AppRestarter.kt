package restart

import android.app.Activity
import android.content.Intent

/**
 * Restarts the app: the launcher activity is started in a new task, marked as a restart, and the
 * current task is closed.
 */
object AppRestarter {
    const val EXTRA_RESTARTED = "AppRestarter_restarted"

    fun restart(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra(EXTRA_RESTARTED, true)
        RestartGuard.restarting = true
        activity.startActivity(intent)
        activity.finishAffinity()
    }
}
