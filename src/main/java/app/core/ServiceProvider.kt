package app.core

import androidx.lifecycle.LifecycleObserver
import app.auth.AuthService
import app.featuretoggles.FeatureTogglesDataService
import app.location3.LocationService
import app.loader.ApiClient
import app.push2.PushRegistration
import app.request.RequestFactory
import app.tracking2.CompositeTrackingService
import okhttp3.HttpUrl
import settings.UserSettings
import sync.SyncController

/**
 * The app-wide services. Callers read several of them under more than one name; the extra names
 * below return the same instance.
 */
interface ServiceProvider {
    val settings: UserSettings
    val requestFactory: RequestFactory
    val apiClient: ApiClient
    val authService: AuthService
    val tracker: CompositeTrackingService
    val syncController: SyncController
    /** The backend's feature toggles; the sync loads them before the main screen opens. */
    val featureTogglesDataService: FeatureTogglesDataService
    val overrideFlags: OverrideFlags
    /** Registers the signed-in user's push token with the push back end, and unregisters it on logout. */
    val pushRegistration: PushRegistration
    val loginState: LoginState
    val locationService: LocationService
    val navigatorHelper: NavigatorHelper get() = NavigatorHelper(settings)
    val createAdHelper: CreateAdHelper

    /** Registered on RootActivity's lifecycle. */
    val lifecycleObserver: LifecycleObserver get() = locationService

    /**
     * The API base URL: the configured endpoint plus the API version path.
     */
    val baseUrl: HttpUrl
        get() = RequestFactory.BaseUrlSource.DefaultBaseUrl.resolveBaseUrl(settings, ServiceLocator.features)

    val userSettings: UserSettings get() = settings
    val config: UserSettings get() = settings
    val routeService: RequestFactory get() = requestFactory
    val dataLoader: ApiClient get() = apiClient
    val requestExecutor: ApiClient get() = apiClient
    val auth: AuthService get() = authService
    val trackerManager: CompositeTrackingService get() = tracker
    val analytics: CompositeTrackingService get() = tracker
    val analyticsService: CompositeTrackingService get() = tracker
    val tracking: CompositeTrackingService get() = tracker
    val trackingService: CompositeTrackingService get() = tracker
    val xiti: CompositeTrackingService get() = tracker
}
