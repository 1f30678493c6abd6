package app.di4

import app.helpers.HelperRepository
import app.helpers.HelperRepositoryImpl
import app.items.ItemListLoader
import helper.HelperFetcher
import helper.HelperRouteProviderImpl
import helper.HelperSource

/**
 * Kotlin's default lazy is synchronized, so each object is built once even when first accessed
 * from several threads.
 */
object ServiceLocator {
    /**
     * Reads app.core.ServiceLocator.services on first access, so that locator must be ready before
     * parser is used.
     */
    private val serviceLazy = lazy { HelperFetcher(HelperRouteProviderImpl(app.core.ServiceLocator.services.baseUrl, app.core.ServiceLocator.services.routeService), dataLoader =  app.core.ServiceLocator.services.dataLoader) }

    private val clientLazy = lazy { HelperRepositoryImpl(service) }

    /**
     * Reading parser builds client, which in turn builds service.
     */
    private val parserLazy = lazy { ItemListLoader(client) }

    private val service: HelperSource by serviceLazy
    private val client: HelperRepository by clientLazy

    val parser: ItemListLoader by parserLazy
}
