package app.di

import app.catalog.LanguageConfig
import app.country.CountryListFetcher
import app.country.CountryNameFetcher
import app.dealers.AdDetailLoader
import app.dealers.AdRemover
import app.dealers.AppInfoCleaner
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
import app.dealers.RubricRepository
import app.dealers.ShippingQuotationSubmitter
import app.dealers.SignUpState
import app.dealers.TranslationRepository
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
     * reader gets the same instance. The five built from repositories.favorites all wrap that one
     * container entry.
     */
    override val messageSearch = RubricRepository(repositories.favorites)
    override val messageDetailsLoader = SignUpState(repositories.favorites)
    override val messageTranslator =
        MessageTranslator(
            repositories.favorites
        )
    override val messageActionSender =
        MessageActionSender(
            repositories.favorites
        )
    override val messageCount =
        MessageCount(
            repositories.favorites
        )
    /**
     * Built eagerly like the public repositories, but reachable only from inside this class.
     */
    private val chatRepository = CountryListFetcher(repositories.options)
    private val chatRemoteSource = CountryNameFetcher(repositories.options)
    /**
     * These six wrap repositories.searchHistory and the five below wrap repositories.bravaRel;
     * a change to either entry reaches every wrapper.
     */
    override val adDetailLoader = AdDetailLoader(repositories.searchHistory)
    override val quotationFormLoader =
        QuotationFormLoader(
            repositories.searchHistory
        )
    override val quotationFormSubmitter = FormSubmitter(repositories.searchHistory)
    override val carrierListLoader = CarrierListLoader(repositories.searchHistory)
    override val carrierQuotationRequester =
        CarrierQuotationRequester(
            repositories.searchHistory
        )
    override val shippingQuotationSubmitter =
        ShippingQuotationSubmitter(
            repositories.searchHistory
        )
    override val commentsRepository = ExpirationPolicy(repositories.bravaRel)
    override val comparatorAds =
        TranslationRepository(
            repositories.bravaRel
        )
    override val comparatorAdAdder = AdRemover(repositories.bravaRel)
    override val itemRemover = ItemRemover(repositories.bravaRel)
    override val profileLoader = ProfileLoader(repositories.bravaRel)
    
    /**
     * Members with get() build a new instance on every read, so two reads never return the same
     * object. A caller that needs state to persist across calls must keep its own reference.
     */
    override val dealerDetailService: DealerDetailService
        get() = DealerDetailService(repositories.configuration)
    override val appInfoLoader: AppInfoCleaner
        get() = AppInfoCleaner(repositories.accounts)
    /**
     * The only member that uses the applicationLanguageRepo passed to the constructor.
     */
    override val ourAppsFilter: OurAppsFilter
        get() = OurAppsFilter(repositories.applicationTypes, applicationLanguageRepo)
    override val dealerFilterService: DealerFilterService
        get() = DealerFilterService(repositories.configuration)
    override val incrementInterstitialPubCounterUseCase: RepositoryRefresher
        get() = RepositoryRefresher(repositories.settings)
    override val dealerStatusChecker: DealerStatusChecker
        get() = DealerStatusChecker(repositories.configuration)
    override val dealerSearch: BravaRel
        get() = BravaRel(repositories.configuration)
    /**
     * Takes no dependencies, so a fresh instance costs only its own construction.
     */
    override val computeInsertionOptionsTotalUseCase: OrderPriceCalculator
        get() = OrderPriceCalculator()
    /**
     * MainScope() is evaluated again on each read, so every CountdownTrigger receives its own scope
     * from it.
     */
    override val showInterstitialUseCase: CountdownTrigger
        get() = CountdownTrigger(repositories.settings, MainScope())
    override val dealerAdsSearch: BravaRelService
        get() = BravaRelService(repositories.configuration)
    override val insertionPriceListUseCase: RubricSource
        get() = RubricSource(repositories.messageTools)
    override val languageProvider: LanguageProvider
        get() = LanguageProvider()
    override val dealerFilters: DealerFilters
        get() = DealerFilters(repositories.configuration)
    override val appVersionChecker: AppVersionChecker
        get() = AppVersionChecker(repositories.accounts)
    override val dealerStatusLoader: DealerStatusLoader
        get() = DealerStatusLoader(repositories.configuration)
    override val analyticsUseCase: AnalyticsUseCase
        get() = AnalyticsUseCase(ServiceLocator.services.tracker)
}
