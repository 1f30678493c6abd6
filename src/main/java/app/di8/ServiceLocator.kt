/*
 * Builds a chain of services lazily, each on first request and then reused. An order and payment
 * service is built from the APIs of the app.core locator. A single data service wraps it and is
 * shared by the session store, API client, preferences and cache. Default lazy is synchronized, so
 * concurrent first calls still create one instance.
 */
package app.di8

import app.data.DataService
import app.data.DataServiceImpl
import app.payment.order.OrderPaymentService
import app.services.ApiClient
import app.services.Cache
import app.services.Preferences
import app.catalog.SessionStore

object ServiceLocator {
    /**
     * Both APIs come from the app.core locator, which must be ready before the first getter here
     * is called.
     */
    private val coreServiceLazy = lazy {
        OrderPaymentService(
            app.core.ServiceLocator.services.orderApi,
            app.core.ServiceLocator.services.paymentApi
        )
    }

    private val dataServiceLazy = lazy {
        DataServiceImpl(getCoreService())
    }
    private val apiClientLazy = lazy {
        ApiClient(getDataService())
    }
    private val cacheLazy = lazy {
        Cache(getDataService())
    }
    private val preferencesLazy = lazy {
        Preferences(getDataService())
    }
    private val sessionStoreLazy = lazy {
        SessionStore(getDataService())
    }


    private fun getCoreService(): OrderPaymentService = coreServiceLazy.value
    private fun getDataService(): DataService = dataServiceLazy.value

    fun getSessionStore(): SessionStore = sessionStoreLazy.value
    fun getApiClient(): ApiClient = apiClientLazy.value
    fun getPreferences(): Preferences = preferencesLazy.value
    fun getCache(): Cache = cacheLazy.value

}
