package app.di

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
import app.usecases.AnalyticsUseCase
import rubric.RubricSource

/**
 * Usecase factory
 */
interface UseCaseFactory {
    /**
     * In UseCaseProvider these are stored properties, so repeated reads return the same instance
     * for the provider's lifetime.
     */
    val messageSearch: RubricRepository
    val messageDetailsLoader: SignUpState
    val messageTranslator: MessageTranslator
    val messageActionSender: MessageActionSender
    val messageCount: MessageCount
    val adDetailLoader: AdDetailLoader
    val quotationFormLoader: QuotationFormLoader
    val quotationFormSubmitter: FormSubmitter
    val carrierListLoader: CarrierListLoader
    val carrierQuotationRequester: CarrierQuotationRequester
    val shippingQuotationSubmitter: ShippingQuotationSubmitter
    val commentsRepository: ExpirationPolicy
    val comparatorAds: TranslationRepository
    val comparatorAdAdder: AdRemover
    val itemRemover: ItemRemover
    val profileLoader: ProfileLoader

    /**
     * In UseCaseProvider these are computed getters, so each read returns a new object.
     * Implementations may choose either behaviour, since a val only promises there is no setter.
     */
    val dealerDetailService: DealerDetailService
    val appInfoLoader: AppInfoCleaner
    val ourAppsFilter: OurAppsFilter
    val dealerFilterService: DealerFilterService
    val incrementInterstitialPubCounterUseCase: RepositoryRefresher
    val dealerStatusChecker: DealerStatusChecker
    val dealerSearch: BravaRel
    val computeInsertionOptionsTotalUseCase: OrderPriceCalculator
    val showInterstitialUseCase: CountdownTrigger
    val dealerAdsSearch: BravaRelService
    /**
     * Its type comes from the rubric package, unlike every other member here, which comes from
     * app.dealers.
     */
    val insertionPriceListUseCase: RubricSource
    val languageProvider: LanguageProvider
    val dealerFilters: DealerFilters
    val appVersionChecker: AppVersionChecker
    val dealerStatusLoader: DealerStatusLoader
    val analyticsUseCase: AnalyticsUseCase
}
