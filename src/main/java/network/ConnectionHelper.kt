/*
 * Reports whether the active network advertises internet capability, reading it afresh on each
 * access of isConnected.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Tells whether the device has a network connection with internet access.
 */
class ConnectionHelper private constructor(private val context: Context) {

    val isConnected: Boolean
        get() {
            // Each missing step yields false rather than an exception: no ConnectivityManager, no
            // active network, or no capabilities.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val network = manager.activeNetwork ?: return false
            return manager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

    companion object {
        /**
         * Stores the application context instead of the context passed in, so an activity passed
         * here is not kept by the helper.
         */
        fun from(context: Context) = ConnectionHelper(context.applicationContext)
    }
}
