/*
 * Declares the use-case objects that the app obtains from one place, so callers depend on this
 * interface rather than on how each object is built. The lifetime of each object is left to the
 * implementation: in UseCaseProvider the group up to profileLoader is built once, while each
 * property from dealerDetailService onward builds a new object on every read. Some property names
 * and types differ, for example commentsRepository has type ExpirationPolicy and
 * insertionPriceListUseCase has type RubricSource, so look up members by their type.
 */
package app.di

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
import app.usecases.AnalyticsUseCase
import rubric.RubricSource

/**
 * Usecase factory
 */
interface UseCaseFactory {
    /**
     * UseCaseProvider builds this property and the next four once, all from the same
     * repositories.messagesRepository.
     */
    val messageSearch: MessageSearch
    val messageDetailsLoader: MessageDetailsLoader
    val messageTranslator: MessageTranslator
    val messageActionSender: MessageActionSender
    val messageCount: MessageCount
    val adDetailLoader: AdDetailLoader
    val quotationFormLoader: QuotationFormLoader
    val quotationFormSubmitter: FormSubmitter
    val carrierListLoader: CarrierListLoader
    val carrierQuotationRequester: CarrierQuotationRequester
    val shippingQuotationSubmitter: ShippingQuotationSubmitter
    /**
     * Has type ExpirationPolicy; UseCaseProvider builds it from repositories.bravaRel.
     */
    val commentsRepository: ExpirationPolicy
    val comparatorAds: ComparatorAdLookup
    val comparatorAdAdder: ComparatorAdAdder
    val itemRemover: ItemRemover
    val profileLoader: ProfileLoader

    /**
     * From here to the end, UseCaseProvider uses getters, so holding a reference is the only way
     * to keep one instance.
     */
    val dealerDetailService: DealerDetailService
    val appInfoRefresher: AppInfoRefresher
    val ourAppsFilter: OurAppsFilter
    val dealerFilterService: DealerFilterService
    val incrementInterstitialPubCounterUseCase: RepositoryRefresher
    val dealerStatusChecker: DealerStatusChecker
    val dealerSearch: BravaRel
    val computeInsertionOptionsTotalUseCase: OrderPriceCalculator
    val showInterstitialUseCase: CountdownTrigger
    val dealerAdsSearch: BravaRelService
    val insertionPriceListUseCase: RubricSource
    val languageProvider: LanguageProvider
    val dealerFilters: DealerFilters
    val appVersionChecker: AppVersionChecker
    val dealerStatusLoader: DealerStatusLoader
    val analyticsUseCase: AnalyticsUseCase
}
