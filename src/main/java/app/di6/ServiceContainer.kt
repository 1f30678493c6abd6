/*
 * Declares the read-only objects that a consumer can get from one container: repositories, data
 * sources, a counter, an ad cache and the shipping quotation API. DefaultServiceContainer supplies
 * the concrete instances.
 */
package app.di6

import app.comparator.cache.AdCache
import app.counter.Counter
import app.features.AppInfoRepository
import app.features.DealerRepository
import app.features.MessagesRepository
import app.features.OtherAppsProvider
import app.featuretoggles.FeatureTogglesRepository
import data.classified.ClassifiedDataSource
import region.RegionRepository
import shipping.quotation2.ShippingQuotationApi

interface ServiceContainer {

    val regionRepository: RegionRepository
    val counter: Counter
    /**
     * DefaultServiceContainer backs this AdCache with a ComparatorAdCache.
     */
    val bravaRel: AdCache
    val applicationTypes: OtherAppsProvider
    val featureTogglesRepository: FeatureTogglesRepository
    val classifiedDataSource: ClassifiedDataSource
    val shippingQuotationApi: ShippingQuotationApi
    val appInfoRepository: AppInfoRepository
    val dealerRepository: DealerRepository
    val messagesRepository: MessagesRepository

}
