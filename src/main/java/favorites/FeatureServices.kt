package favorites

import alerts.AlertService
import alerts.AlertServiceImpl
import alerts.HttpAlertRouteProvider
import app.alert.AlertManager
import app.alert.AlertRepository
import app.core.ServiceLocator
import app.core.ServiceProvider
import app.favorites.FavoritesStore
import app.favorites2.FavoritesRouteProviderImpl
import app.favorites2.FavoritesServiceImpl
import app.messages3.MessageRepository
import app.messages3.MessageRouteProvider
import app.notification3.NotificationController
import app.notification3.NotificationHandler
import messages2.MessageApiCallbacks
import notification.NotificationCenter
import notification.NotificationCenterImpl

/**
 * The favorites, alerts, messages and notification services. Each is built on first use from the
 * app's services (API base URL, request factory, API client), so ServiceLocator must be ready by
 * then; one instance serves the whole app.
 */
object FeatureServices {
    private val core: ServiceProvider get() = ServiceLocator.services

    val favoritesStore: FavoritesStore by lazy {
        FavoritesRepository(FavoritesServiceImpl(FavoritesRouteProviderImpl(core.baseUrl, core.routeService), core.dataLoader))
    }

    val alertService: AlertService by lazy {
        AlertServiceImpl(HttpAlertRouteProvider(core.baseUrl, core.routeService), core.dataLoader)
    }

    val alertRepository: AlertRepository by lazy { AlertManager(alertService) }

    val messagesApi: MessageApiCallbacks by lazy {
        MessageRepository(MessageRouteProvider(core.baseUrl, core.routeService), core.dataLoader)
    }

    /**
     * Parses and handles push payloads and creates the notification channels.
     */
    val notificationHandler: NotificationHandler by lazy { NotificationController(alertService) }

    /**
     * The notification waiting to be shown (an alert or a message), one at a time.
     */
    val notificationCenter: NotificationCenter by lazy { NotificationCenterImpl() }
}

// The names under which the screens read these services from ServiceLocator.services.
val ServiceProvider.favoritesStore: FavoritesStore get() = FeatureServices.favoritesStore
val ServiceProvider.alertRepository: AlertRepository get() = FeatureServices.alertRepository
val ServiceProvider.alertController: AlertRepository get() = FeatureServices.alertRepository
val ServiceProvider.notificationHandler: NotificationHandler get() = FeatureServices.notificationHandler
val ServiceProvider.notificationController: NotificationCenter get() = FeatureServices.notificationCenter
val ServiceProvider.notifications: NotificationCenter get() = FeatureServices.notificationCenter
val ServiceProvider.alertsState: NotificationCenter get() = FeatureServices.notificationCenter
