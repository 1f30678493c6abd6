/*
 * Broadcast receiver that keeps a set of callbacks. On each connectivity-change broadcast that
 * arrives while a network is connected or connecting, it calls onComplete on every registered
 * callback. Callbacks stay registered until they are removed.
 */
package consent.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Small helper class to register for connectivity changes and be notified when connectivity is available again.
 */
open class ConnectivityReceiver(context: Context) : BroadcastReceiver() {

    /**
     * Insertion-ordered, so callbacks fire in the order they were added and a duplicate add has no
     * effect.
     */
    private val listeners: MutableSet<Callback> = LinkedHashSet()
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    open fun addListener(listener: Callback) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * False when the connectivity service or the active network info is null.
     */
    open fun isConnected() = connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true

    open fun removeListener(listener: Callback) {
        listeners.remove(listener)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            if (isConnected()) {
                (listeners.toList()).forEach {
                    it.onComplete()
                }
            }
        }
    }
}
