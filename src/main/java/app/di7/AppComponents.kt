/*
 * Builds the app's data services from one ServiceProvider. Most methods pair a request or route
 * provider, made from the base URL and request factory, with the shared API client, and return new
 * instances on every call. The remaining methods hand back objects that are already held: the
 * provider's toggle service and settings, the FeatureServices messages API, and the flag checker
 * given to the constructor.
 */
package app.di7

import app.appinfo.AppInfoLoader
import app.appinfo.DefaultAppInfoRouteProvider
import app.classified.upload.ClassifiedRepositoryImpl
import app.classified.upload.ClassifiedRouteProviderImpl
import app.classified2.ClassifiedService
import app.core.ServiceProvider
import app.dealer2.DefaultDealerRequestProvider
import app.dealer2.DefaultDealerService
import app.featuretoggles.FeatureToggleChecker
import app.flags.FlagChecker
import app.info.AppInfoFetcher
import app.location2.LocationApiRouter
import app.location2.LocationRepository
import app.search2.BravaRelService
import app.shipping.quotation.QuotationRequests
import app.shipping.quotation.ShippingQuotationApi
import comparator.ComparatorDataSource
import comparator.ComparatorRepository
import comparator.ComparatorRequestFactoryImpl
import countries.api.CountryRegionCallbacks
import favorites.FeatureServices
import messages2.MessageApiCallbacks
import settings.UserSettings
import shipping.quotation.QuotationApi

/**
 * The server-backed data services that DefaultServiceContainer wraps, each built on the app's API
 * base URL, request factory and API client; the toggles' data service is the backend's, and the flag
 * checker is the configurator's.
 */
class AppComponents(private val services: ServiceProvider, private val flags: FlagChecker) {

    /**
     * Every call builds a fresh service and provider, so callers that need one shared instance
     * must keep the result.
     */
    fun dealerApi(): BravaRelService =
        DefaultDealerService(DefaultDealerRequestProvider(services.baseUrl, services.requestFactory), services.apiClient)

    fun appInfoDataService(): AppInfoFetcher =
        AppInfoLoader(DefaultAppInfoRouteProvider(services.baseUrl, services.requestFactory), services.apiClient)

    /**
     * Unlike the builders, this method, flagChecker and userSettings return the same held instance
     * on every call.
     */
    fun featureTogglesDataService(): FeatureToggleChecker = services.featureTogglesDataService

    fun flagChecker(): FlagChecker = flags

    fun userSettings(): UserSettings = services.settings

    /**
     * Comes from the FeatureServices object rather than from services, unlike the other APIs here.
     */
    fun messagesApi(): MessageApiCallbacks = FeatureServices.messagesApi

    fun regionService(): CountryRegionCallbacks =
        LocationRepository(LocationApiRouter(services.baseUrl, services.requestFactory), services.apiClient)

    fun classifiedService(): ClassifiedService =
        ClassifiedRepositoryImpl(ClassifiedRouteProviderImpl(services.baseUrl, services.requestFactory), services.apiClient)

    fun comparatorService(): ComparatorDataSource =
        ComparatorRepository(ComparatorRequestFactoryImpl(services.baseUrl, services.requestFactory), services.apiClient)

    fun shippingBackend(): QuotationApi =
        ShippingQuotationApi(QuotationRequests(services.baseUrl, services.requestFactory), services.apiClient)
}
