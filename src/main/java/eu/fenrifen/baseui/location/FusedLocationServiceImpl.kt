/*
 * Supplies device coordinates from Google Play services' fused location provider, and reports
 * whether the permissions are granted and location is switched on. requestLocation checks both
 * location permissions first, then reads the cached last location. When there is no cached fix, it
 * falls back to requestSingleLocation for one fresh fix. Every outcome, including a need for
 * permissions, goes to the optional listener.
 */
package eu.fenrifen.baseui.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import app.classified.category.Coordinates
import app.location3.LocationListener
import app.location3.LocationService
import app.util.UnknownError

/**
 * Both location fixes and failures reach the listener through onLocationResult, with either
 * coordinates or an error set.
 */
internal class FusedLocationServiceImpl(
    context: Context,
) : LocationService {

    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * May be null; isServiceAvailable then reports false on API 28 and above.
     */
    private val locationManager: LocationManager? = ContextCompat.getSystemService(
        context, LocationManager::class.java
    )

    /**
     * These are the same two permissions that hasLocationPermissions requires, so a caller can
     * request exactly what blocks requestLocation.
     */
    override fun getRequiredPermissions(): Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    @SuppressLint("MissingPermission")
    override fun requestLocation(context: Context, listener: LocationListener?) {
        // Without the permissions, the listener gets onPermissionsNeeded instead of
        // onLocationResult, and no location call is made.
        if (!hasLocationPermissions(context)) {
            listener?.onPermissionsNeeded(getRequiredPermissions())
            return
        }
        val task = fusedLocationClient.lastLocation

        // Uses the last known location, or requests a fresh one when there is none.
        val onTaskComplete: (Task<Location>) -> Unit = onTaskComplete@{ task: Task<Location> ->

            when {
                task.exception == null && task.isSuccessful -> {
                    // The let yields the result of the listener call, so location is null when the
                    // cached result is null, and control then goes to the fresh request below.
                    val location = task.result?.let { location ->
                        listener?.onLocationResult(
                            this, Coordinates(location.latitude, location.longitude), null
                        )
                    }
                    location ?: run {
                        this.requestSingleLocation(context) { location ->
                            location?.let {
                                listener?.onLocationResult(
                                    this, Coordinates(it.latitude, it.longitude), null
                                )
                            } ?: run {
                                // A null from requestSingleLocation, whether from an empty result
                                // or from location becoming unavailable, is reported as
                                // UnknownError.
                                listener?.onLocationResult(this, null, UnknownError)
                            }
                        }
                    }
                    return@onTaskComplete
                }
                else -> {
                    // A failed task passes its exception wrapped in Error; a failure without an
                    // exception becomes UnknownError.
                    listener?.onLocationResult(this, null, task.exception?.let { Error(it) }
                        ?: UnknownError)
                }
            }
        }
        
        // A task that has already finished is handled at once on the calling thread; otherwise the
        // handler waits for completion.
        if (task.isComplete) {
            onTaskComplete(task)
        } else {
            task.addOnCompleteListener(onTaskComplete)
        }
    }

    // Delivers a single update, then stops listening; null when the location is unavailable.
    private fun requestSingleLocation(context: Context, callback: (Location?) -> Unit) {
        // Asks for updates every 1000 ms, accepts them as often as every 100 ms, uses balanced
        // power accuracy and wants at most one update.
        val locationRequest = LocationRequest.create().apply {
            setInterval(1000)
            setFastestInterval(100)
            setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            setNumUpdates(1)
        }

        val locationCallback = object : LocationCallback() {
            // Guards against both the result callback and the availability callback firing, so the
            // callback runs at most once.
            private var completed = false

            override fun onLocationResult(result: LocationResult?) {
                super.onLocationResult(result)
                if (!completed) {
                    fusedLocationClient.removeLocationUpdates(this)
                    completed = true
                    callback(result?.lastLocation)
                }
            }

            override fun onLocationAvailability(availability: LocationAvailability?) {
                // Only an explicit report that location is unavailable ends the request early with
                // null; reports that it is available are ignored.
                if (availability != null && !availability.isLocationAvailable && !completed) {
                    fusedLocationClient.removeLocationUpdates(this)
                    completed = true
                    callback(null)
                }
            }
        }

        // Passing null as the Looper makes the callbacks arrive on the calling thread's Looper.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
    }

    override fun isServiceAvailable(context: Context): Boolean {
        // API 28 and above ask LocationManager directly; older versions read the secure
        // LOCATION_MODE setting and treat a missing value as off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager?.isLocationEnabled ?: false
        } else {
            val mode = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            )
            mode != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    // True only when both fine and coarse location permissions are granted.
    override fun hasLocationPermissions(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
}
