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
    val billingRepository: RubricRepository
    val userRepository: SignUpState
    val imagesRepository: MessageTranslator
    val bookmarksRepository: MessageActionSender
    val adCountersRepository: MessageCount
    val filtersRepository: AdDetailLoader
    val settingsRepository: QuotationFormLoader
    val notificationsRepository: FormSubmitter
    val historyRepository: CarrierListLoader
    val profileRepository: CarrierQuotationRequester
    val optionsRepository: ShippingQuotationSubmitter
    val commentsRepository: ExpirationPolicy
    val searchHistoryRepository: TranslationRepository
    val deviceRepository: AdRemover
    val photosRepository: ItemRemover
    val uploadRepository: ProfileLoader

    /**
     * In UseCaseProvider these are computed getters, so each read returns a new object.
     * Implementations may choose either behaviour, since a val only promises there is no setter.
     */
    val favoritesUseCase: DealerDetailService
    val categoriesUseCase: AppInfoCleaner
    val localizedAdsUseCase: OurAppsFilter
    val draftsUseCase: DealerFilterService
    val messagesUseCase: RepositoryRefresher
    val subscriptionsUseCase: DealerStatusChecker
    val locationUseCase: BravaRel
    val preferencesUseCase: OrderPriceCalculator
    val cacheUseCase: CountdownTrigger
    val syncUseCase: BravaRelService
    /**
     * Its type comes from the rubric package, unlike every other member here, which comes from
     * app.dealers.
     */
    val analyticsTracker: RubricSource
    val logUseCase: LanguageProvider
    val reportUseCase: DealerFilters
    val ratingsUseCase: AppVersionChecker
    val loginUseCase: DealerStatusLoader
    val analyticsUseCase: AnalyticsUseCase

    // Other names under which callers read the same use cases.
    val itemRemover: ItemRemover get() = photosRepository
    val profileLoader: ProfileLoader get() = uploadRepository
    val computeInsertionOptionsTotalUseCase: OrderPriceCalculator get() = preferencesUseCase
    val insertionPriceListUseCase: RubricSource get() = analyticsTracker
}
