package app.di5

import android.content.Context
import app.di.UseCaseFactory
import app.core.ServiceProvider
import app.interstitial.InterstitialManager
import app.cache.CacheLoaderImpl
import app.cache.DefaultCacheRouteProvider
import app.countries.CountriesRepository
import activity.domains.ActivityDomainsLoader
import activity.domains.ApiRouteProvider
import brand.sync.BrandSyncService
import selratix.ClassifiedRouteProvider
import selratix.SelraTixLoader
import rubrics.RubricsRepository
import sync.SyncController
import sync.SyncManager
import translations2.TranslationsRepository
import translations2.TranslationsRequestFactoryImpl

/**
 * Wires app-level components from the core ServiceProvider's services and the use cases.
 */
class AppComponentsImpl(
    context: Context,
    services: ServiceProvider,
    useCases: Lazy<UseCaseFactory>,
) : AppComponents {

    override val syncController: SyncController
    /**
     * Built on first read: the use cases it takes are not ready while the start-up builds the sync.
     */
    override val interstitials: InterstitialManager by lazy {
        InterstitialManager(
            useCases.value.showInterstitialUseCase,
            useCases.value.incrementInterstitialPubCounterUseCase,
        )
    }

    /**
     * The sync controller is built eagerly, once per instance.
     */
    init {
        // Each loader gets its own route provider, built from the API base URL and
        // requestFactory. Some also take userSettings. DefaultRouteProvider is package-qualified
        // because rubrics, app.countries and brand.sync each define one. currencies.json is opened
        // from assets during construction, so a missing asset throws IOException and no instance
        // is created. The open stream is handed to SyncManager.
        syncController = SyncManager(
            services.userSettings,
            RubricsRepository(
                rubrics.DefaultRouteProvider(
                    services.baseUrl,
                    services.requestFactory,
                    services.userSettings,
                ),
                services.apiClient,
            ),
            SelraTixLoader(
                ClassifiedRouteProvider(
                    services.baseUrl,
                    services.requestFactory,
                    services.userSettings,
                ),
                services.apiClient,
            ),
            CountriesRepository(
                app.countries.DefaultRouteProvider(
                    services.baseUrl,
                    services.requestFactory,
                ),
                services.apiClient,
            ),
            CacheLoaderImpl(
                DefaultCacheRouteProvider(
                    services.baseUrl,
                    services.requestFactory,
                ),
                services.apiClient,
            ),
            TranslationsRepository(
                context,
                TranslationsRequestFactoryImpl(
                    services.baseUrl,
                    services.requestFactory,
                ),
                services.apiClient,
            ),
            BrandSyncService(
                brand.sync.DefaultRouteProvider(
                    services.baseUrl,
                    services.requestFactory,
                    services.userSettings,
                ),
                services.apiClient,
            ),
            ActivityDomainsLoader(
                ApiRouteProvider(
                    services.baseUrl,
                    services.requestFactory,
                ),
                services.apiClient,
            ),
            services.authService,
            context.assets.open("currencies.json"),
        )
    }

}
