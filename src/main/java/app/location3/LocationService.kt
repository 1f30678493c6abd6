package app.location3

import android.content.Context
import androidx.lifecycle.p_2

interface LocationService : p_2 {
    val requiredPermissions: Array<String>
    fun isServiceAvailable(context: Context): Boolean
    /**
     * The outcome is delivered through the listener, not returned.
     */
    fun requestLocation(context: Context, listener: LocationListener)
    fun isLocationEnabled(context: Context): Boolean
}
