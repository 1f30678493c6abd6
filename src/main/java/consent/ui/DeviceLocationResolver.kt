/*
 * Looks up the device's current postal address by running a permission check, then reading the
 * last network-provider location fix, then reverse geocoding that fix. getCurrentAddress runs
 * these steps in order and returns null, after logging, at the first one that fails.
 * getAddressFromLocation can also be called directly with a Location the caller already has.
 */
package consent.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import io.didomi.sdk.Log

@Suppress("DEPRECATION")
class DeviceLocationResolver(private val context: Context) {
    fun getCurrentAddress(): Address? {
        if (hasNoLocationPermission()) {
            Log.i("Location permissions are not granted: Manifest.permission.ACCESS_COARSE_LOCATION or Manifest.permission.ACCESS_FINE_LOCATION")
            return null
        }

        val location = getLastLocation()
        return if (location == null) {
            Log.i("Unable to get the user last location")
            null
        } else {
            getAddressFromLocation(location)
        }
    }

    private fun hasNoLocationPermission(): Boolean {
        // True only when both coarse and fine location are denied, so holding either one of them
        // is enough to continue.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation(): Location? {
        // Reads only the network provider's cached fix and makes no new request, so the result is
        // null when the service is missing or no fix is cached.
        val locationService = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationService?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    fun getAddressFromLocation(location: Location): Address? {
        return try {
            val geocoder = createGeocoder()
            // Asks for at most one match; an empty result list gives null, and any exception, such
            // as a geocoder I/O failure, is logged and also gives null.
            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            addresses.firstOrNull()
        } catch (e: Exception) {
            Log.i("Unable to get the user country code from the device", e)
            null
        }
    }

    fun createGeocoder() = Geocoder(context)
}
