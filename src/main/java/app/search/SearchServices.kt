package app.search

import app.core.ServiceProvider

private var sharedSearchService: SearchService? = null

/**
 * The search service, built on first use from the app's services (API base URL, request factory,
 * API client); one instance serves the whole app.
 */
val ServiceProvider.search: SearchService
    get() = sharedSearchService ?: SearchServiceImpl(RouteProviderImpl(baseUrl, routeService), dataLoader).also { sharedSearchService = it }
