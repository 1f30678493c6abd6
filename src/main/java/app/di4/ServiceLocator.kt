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
     * itemListLoader is used.
     */
    private val helperSourceLazy = lazy { HelperFetcher(HelperRouteProviderImpl(app.core.ServiceLocator.services.baseUrl, app.core.ServiceLocator.services.routeService), dataLoader =  app.core.ServiceLocator.services.dataLoader) }

    private val helperRepositoryLazy = lazy { HelperRepositoryImpl(helperSource) }

    /**
     * Reading itemListLoader builds helperRepository, which in turn builds helperSource.
     */
    private val itemListLoaderLazy = lazy { ItemListLoader(helperRepository) }

    private val helperSource: HelperSource by helperSourceLazy
    private val helperRepository: HelperRepository by helperRepositoryLazy

    val itemListLoader: ItemListLoader by itemListLoaderLazy
}
