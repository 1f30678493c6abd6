/*
 * Contract for a lifecycle-observing location provider, which reports its required permissions,
 * availability and permission state and delivers results to an optional LocationListener.
 */
package app.location3

import android.content.Context
import androidx.lifecycle.LifecycleObserver

interface LocationService : LifecycleObserver {
    fun getRequiredPermissions(): Array<String>
    fun isServiceAvailable(context: Context): Boolean
    fun requestLocation(context: Context, listener: LocationListener?)
    fun hasLocationPermissions(context: Context): Boolean
}
