package app.home2

import app.core.ServiceProvider

private var sharedHomeLoader: HomeLoader? = null

/**
 * The home loader, built on first use from the app's services (API base URL, request factory, API
 * client); one instance serves the whole app.
 */
val ServiceProvider.homeLoader: HomeLoader
    get() = sharedHomeLoader ?: HomeLoaderImpl(HomeRouteProvider(baseUrl, routeService), dataLoader).also { sharedHomeLoader = it }
