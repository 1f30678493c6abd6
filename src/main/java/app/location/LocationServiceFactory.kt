/*
 * Builds a new FusedLocationServiceImpl from the given context on each call and returns it as the
 * LocationService interface.
 */
package app.location

import android.content.Context
import app.location3.LocationService
import eu.fenrifen.baseui.location.FusedLocationServiceImpl

object LocationServiceFactory {
    fun createLocationService(context: Context): LocationService {
        return FusedLocationServiceImpl(context)
    }
}
