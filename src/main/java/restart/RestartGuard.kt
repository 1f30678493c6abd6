package restart

import android.content.Context

/**
 * Tells the Application whether its start-up must be skipped: while AppRestarter is restarting the
 * app in the same process, the services built by the first start stay in place.
 */
class RestartGuard private constructor(private val context: Context) {

    fun shouldStop(): Boolean = restarting

    companion object {
        @Volatile
        internal var restarting = false

        fun from(context: Context) = RestartGuard(context)
    }
}
