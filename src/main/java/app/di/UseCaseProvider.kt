/*
 * Implements UseCaseFactory by wrapping entries of a ServiceContainer, plus one LanguageConfig, in
 * use-case objects. Two lifetimes coexist. Properties with initializers read the container while
 * the constructor runs, so those entries must already be available at that point. Properties with
 * get() read the container only when they are accessed and create a fresh object each time. Code
 * that keeps state in a getter-backed use case must hold on to its own reference, because a second
 * read returns a separate instance.
 */
package app.di

import app.catalog.LanguageConfig
import app.country.CountryListFetcher
import app.country.CountryNameFetcher
import app.dealers.AdDetailLoader
import app.dealers.ComparatorAdAdder
import app.dealers.AppInfoRefresher
import app.dealers.AppVersionChecker
import app.dealers.CarrierListLoader
import app.dealers.CarrierQuotationRequester
import app.dealers.CountdownTrigger
import app.dealers.DealerDetailService
import app.dealers.DealerFilterService
import app.dealers.DealerFilters
import app.dealers.BravaRel
import app.dealers.BravaRelService
import app.dealers.DealerStatusChecker
import app.dealers.DealerStatusLoader
import app.dealers.ExpirationPolicy
import app.dealers.FormSubmitter
import app.dealers.ItemRemover
import app.dealers.LanguageProvider
import app.dealers.MessageActionSender
import app.dealers.MessageCount
import app.dealers.MessageTranslator
import app.dealers.OrderPriceCalculator
import app.dealers.OurAppsFilter
import app.dealers.ProfileLoader
import app.dealers.QuotationFormLoader
import app.dealers.RepositoryRefresher
import app.dealers.MessageSearch
import app.dealers.ShippingQuotationSubmitter
import app.dealers.MessageDetailsLoader
import app.dealers.ComparatorAdLookup
import app.di6.ServiceContainer
import kotlinx.coroutines.MainScope
import app.core.ServiceLocator
import app.usecases.AnalyticsUseCase
import rubric.RubricSource

/**
 * Default implementation of UseCaseFactory
 */
class UseCaseProvider(
    private val repositories: ServiceContainer,
    private val applicationLanguageRepo: LanguageConfig,
) : UseCaseFactory {

    /**
     * Properties with an initializer are built once, when this provider is constructed, so every
     * reader gets the same instance. The five built from repositories.messagesRepository all wrap that one
     * container entry.
     */
    override val messageSearch = MessageSearch(repositories.messagesRepository)
    override val messageDetailsLoader = MessageDetailsLoader(repositories.messagesRepository)
    override val messageTranslator =
        MessageTranslator(
            repositories.messagesRepository
        )
    override val messageActionSender =
        MessageActionSender(
            repositories.messagesRepository
        )
    override val messageCount =
        MessageCount(
            repositories.messagesRepository
        )
    /**
     * Private, and built at construction from repositories.regionRepository like the public
     * initializers, but not part of UseCaseFactory.
     */
    private val countryListFetcher = CountryListFetcher(repositories.regionRepository)
    private val countryNameFetcher = CountryNameFetcher(repositories.regionRepository)
    /**
     * These six wrap repositories.shippingQuotationApi and the five below wrap repositories.bravaRel;
     * a change to either entry reaches every wrapper.
     */
    override val adDetailLoader = AdDetailLoader(repositories.shippingQuotationApi)
    override val quotationFormLoader =
        QuotationFormLoader(
            repositories.shippingQuotationApi
        )
    override val quotationFormSubmitter = FormSubmitter(repositories.shippingQuotationApi)
    override val carrierListLoader = CarrierListLoader(repositories.shippingQuotationApi)
    override val carrierQuotationRequester =
        CarrierQuotationRequester(
            repositories.shippingQuotationApi
        )
    override val shippingQuotationSubmitter =
        ShippingQuotationSubmitter(
            repositories.shippingQuotationApi
        )
    override val commentsRepository = ExpirationPolicy(repositories.bravaRel)
    override val comparatorAds =
        ComparatorAdLookup(
            repositories.bravaRel
        )
    override val comparatorAdAdder = ComparatorAdAdder(repositories.bravaRel)
    override val itemRemover = ItemRemover(repositories.bravaRel)
    override val profileLoader = ProfileLoader(repositories.bravaRel)
    
    /**
     * Each read calls the constructor again, so two reads of dealerDetailService give two distinct
     * objects over the same repositories.dealerRepository.
     */
    override val dealerDetailService: DealerDetailService
        get() = DealerDetailService(repositories.dealerRepository)
    override val appInfoRefresher: AppInfoRefresher
        get() = AppInfoRefresher(repositories.appInfoRepository)
    /**
     * This is the only property that uses the applicationLanguageRepo constructor argument,
     * combined here with repositories.applicationTypes.
     */
    override val ourAppsFilter: OurAppsFilter
        get() = OurAppsFilter(repositories.applicationTypes, applicationLanguageRepo)
    override val dealerFilterService: DealerFilterService
        get() = DealerFilterService(repositories.dealerRepository)
    /**
     * Wraps the same repositories.counter as showInterstitialUseCase below, so both work against
     * one counter source.
     */
    override val incrementInterstitialPubCounterUseCase: RepositoryRefresher
        get() = RepositoryRefresher(repositories.counter)
    override val dealerStatusChecker: DealerStatusChecker
        get() = DealerStatusChecker(repositories.dealerRepository)
    override val dealerSearch: BravaRel
        get() = BravaRel(repositories.dealerRepository)
    /**
     * Takes no dependencies, so each read yields an independent calculator with no shared state.
     */
    override val computeInsertionOptionsTotalUseCase: OrderPriceCalculator
        get() = OrderPriceCalculator()
    /**
     * MainScope() is evaluated again on each read, so every CountdownTrigger receives its own scope
     * from it.
     */
    override val showInterstitialUseCase: CountdownTrigger
        get() = CountdownTrigger(repositories.counter, MainScope())
    override val dealerAdsSearch: BravaRelService
        get() = BravaRelService(repositories.dealerRepository)
    override val insertionPriceListUseCase: RubricSource
        get() = RubricSource(repositories.classifiedDataSource)
    override val languageProvider: LanguageProvider
        get() = LanguageProvider()
    override val dealerFilters: DealerFilters
        get() = DealerFilters(repositories.dealerRepository)
    override val appVersionChecker: AppVersionChecker
        get() = AppVersionChecker(repositories.appInfoRepository)
    override val dealerStatusLoader: DealerStatusLoader
        get() = DealerStatusLoader(repositories.dealerRepository)
    /**
     * Reads ServiceLocator.services.tracker instead of the injected container, so it depends on
     * that global being set up before the first access.
     */
    override val analyticsUseCase: AnalyticsUseCase
        get() = AnalyticsUseCase(ServiceLocator.services.tracker)
}
