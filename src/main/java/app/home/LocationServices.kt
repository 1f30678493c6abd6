package app.home

import app.core.ServiceProvider
import app.location.LocationServiceFactory
import app.location3.LocationService
import app.support.AppContextHolder

/**
 * The device location service, built on the application context.
 */
val ServiceProvider.locationService: LocationService
    get() = LocationServiceFactory.createLocationService(AppContextHolder.appContext)
