/*
 * Builds the app's shared services in declaration order. The first init reads languages and
 * currencies from assets and makes the settings. The request factory, HTTP client and auth service
 * are then built on top of them, and a second init attaches the auth retry interceptor to the
 * client. Location, push registration and the sync controller are made on first access. A property
 * read above its own initializer is still null, so a service that depends on another must be
 * declared after it.
 */
package app.core

import android.app.Application
import android.content.Context
import app.auth.AuthService
import app.featuretoggles.FeatureTogglesDataService
import app.location.LocationServiceFactory
import app.location3.LocationService
import app.catalog.CurrencyRepositoryImpl
import app.catalog.LanguageConfig
import app.config.AppTypeProvider
import app.http.AuthRetryInterceptor
import app.http.AuthRetryListener
import app.http.AuthRouteProvider
import app.http.AuthServiceImpl
import app.http.HttpApiClient
import app.loader.ApiClient
import app.json.JsonMapper
import app.prefs.SharedPrefsStore
import app.push2.PushRegistration
import app.request.DefaultRequestFactory
import app.request.RequestFactory
import app.login.LoginFlowController
import app.sync.SyncClient
import app.tracking2.CompositeTrackingService
import eu.fenrifen.core.models.ModelSession
import config.ConfigurationService
import settings.UserSettings
import sync.SyncController

/**
 * The services the start-up builds once, from the application's assets, preferences and cache
 * directory. The API base URL comes from ConfigurationService's setting.
 */
class AppServices(application: Application, buildSyncController: (ServiceProvider) -> SyncController) : ServiceProvider {

    /**
     * Private mode, and shared by the settings, the auth token store and the override flags.
     */
    private val preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override val settings: UserSettings

    init {
        LanguageConfig.init(application.assets.open(LANGUAGES_ASSET), AppTypeProvider.defaultType)
        val currencies = CurrencyRepositoryImpl(application.assets.open(CURRENCIES_ASSET))
        // The default currency is the first one in the asset, and first() throws on an empty list,
        // which stops start-up. A smallest width of 600 dp or more counts as a tablet, and a
        // missing versionName becomes an empty string.
        settings = ConfigurationService(
            defaultCurrency = currencies.currencies.first(),
            currencyRepo = currencies,
            sharedPreferences = preferences,
            isTablet = application.resources.configuration.smallestScreenWidthDp >= 600,
            versionName = application.packageManager.getPackageInfo(application.packageName, 0).versionName.orEmpty(),
        )
    }

    /**
     * Declared after the init block, so settings is already set when it is read here.
     */
    override val requestFactory: RequestFactory = DefaultRequestFactory(settings)
    private val httpClient = HttpApiClient(application.cacheDir, JsonMapper)
    override val apiClient: ApiClient = httpClient
    /**
     * httpClient is also kept under its own type so the retrier can be added to it later.
     */
    private val authServiceImpl = AuthServiceImpl(AuthRouteProvider(requestFactory), apiClient, SharedPrefsStore(preferences))
    override val authService: AuthService = authServiceImpl
    override val featureTogglesDataService = FeatureTogglesDataService(requestFactory, apiClient)

    /**
     * Answers a 401 on a request that carried a user token: the session is refreshed with the
     * stored refresh token and the request is sent again with the new token.
     */
    private val retryListener = object : AuthRetryListener {
        override fun onAuthFailed() {
            LoginFlowController.logout()
        }

        // ServiceLocator is read when the callback runs, not at construction. The account, user
        // and contact details are kept and only the token is swapped. With no stored session,
        // nothing is written.
        override fun onTokenRefreshed(newToken: String) {
            val store = ServiceLocator.repos.sessionStore
            store.session?.let { store.session = ModelSession(it.selectedAccountId, it.mainUser, newToken, it.contactUs) }
        }
    }

    init {
        // Must follow retryListener's declaration. An init block placed above it would pass null.
        httpClient.addRetrier(AuthRetryInterceptor(authServiceImpl, requestFactory, retryListener))
    }
    override val tracker = CompositeTrackingService()
    override val overrideFlags = OverrideFlags(preferences)
    override val loginState = LoginState()
    override val createAdHelper = CreateAdHelper()
    /**
     * Built on the first read and reused for every read after that.
     */
    override val locationService: LocationService by lazy { LocationServiceFactory.createLocationService(application) }
    override val pushRegistration: PushRegistration by lazy { SyncClient(application, settings, apiClient) }
    /**
     * Built on first use, once the locator holds these services and the feature toggles that the
     * API base URL depends on.
     */
    override val syncController: SyncController by lazy { buildSyncController(this) }

    companion object {
        /**
         * Settings and tokens stored under a different file name are not read.
         */
        const val PREFERENCES_NAME = "app_settings"
        const val LANGUAGES_ASSET = "languages.json"
        const val CURRENCIES_ASSET = "currencies.json"
    }
}
