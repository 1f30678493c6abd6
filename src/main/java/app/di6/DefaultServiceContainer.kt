/*
 * Builds one instance of each repository, data source and helper exposed through ServiceContainer
 * and RepositoriesHolder, wiring most of them to a service taken from the AppComponents passed in.
 * Every property is initialized eagerly, in declaration order, when the container is constructed,
 * so each AppComponents accessor used here is called exactly once, at that moment. The overrides
 * declare concrete types, which narrow the interface types callers see through ServiceContainer.
 */
package app.di6

import app.comparator.cache.ComparatorAdCache
import app.core.RepositoriesHolder
import app.counter.MutexCounter
import app.di7.AppComponents
import app.features.AppInfoRepository
import app.features.DealerRepository
import app.features.FeatureToggles
import app.features.MessagesRepository
import app.features.OtherAppsProvider
import app.featuretoggles.FeatureTogglesRepository
import app.support2.toApplicationType
import app.types2.ApplicationTypeSelection
import data.classified.ClassifiedDataSourceImpl
import eu.fenrifen.core.models.ApplicationType
import region.RemoteRegionRepository
import shipping.quotation2.ShippingQuotationApiDelegate

class DefaultServiceContainer(services: AppComponents) : ServiceContainer,
    RepositoriesHolder {

    /**
     * Built from all ApplicationType values plus the type returned by
     * ApplicationType.toApplicationType(); unlike the other properties, it takes nothing from
     * AppComponents.
     */
    override val applicationTypes: OtherAppsProvider = OtherAppsProvider(
        ourAppsDataService = ApplicationTypeSelection(
            ApplicationType.values(),
            ApplicationType.toApplicationType()
        )
    )

    override val dealerRepository: DealerRepository = DealerRepository(services.dealerApi())

    override val appInfoRepository: AppInfoRepository = AppInfoRepository(
        appInfoDataService = services.appInfoDataService()
    )

    /**
     * Exposed as the FeatureTogglesRepository interface but backed by FeatureToggles, which
     * receives three AppComponents services: the toggles data service, the flag checker and the
     * user settings.
     */
    override val featureTogglesRepository: FeatureTogglesRepository = FeatureToggles(
        featureTogglesDataService = services.featureTogglesDataService(),
        configuratorAppFeatureTogglesService = services.flagChecker(),
        configuration = services.userSettings()
    )

    override val messagesRepository: MessagesRepository = MessagesRepository(
        messagesDataService = services.messagesApi()
    )

    override val regionRepository: RemoteRegionRepository = RemoteRegionRepository(
        regionService = services.regionService()
    )

    override val classifiedDataSource: ClassifiedDataSourceImpl = ClassifiedDataSourceImpl(
        service = services.classifiedService()
    )

    override val bravaRel: ComparatorAdCache = ComparatorAdCache(
        comparatorService = services.comparatorService()
    )

    /**
     * Has no service dependency; the one MutexCounter lives as long as this container does.
     */
    override val counter: MutexCounter = MutexCounter()

    override val shippingQuotationApi: ShippingQuotationApiDelegate = ShippingQuotationApiDelegate(
        shippingDataService = services.shippingBackend()
    )
}
