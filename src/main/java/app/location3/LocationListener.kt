/*
 * Callback contract that reports a location result, with nullable coordinates and error, or the
 * permissions still needed.
 */
package app.location3

import app.classified.category.Coordinates

interface LocationListener {
    fun onLocationResult(service: LocationService, location: Coordinates?, error: Error?)
    fun onPermissionsNeeded(necessaryPermissions: Array<String>)
}
