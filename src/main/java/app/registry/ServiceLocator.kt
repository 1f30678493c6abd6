/*
 * Wires application services from the shared AppCore services' base URL, route service and data
 * loader. The account service and the three notification use cases are built on demand. The use
 * cases all go through one NotificationRepositoryImpl that wraps NotificationSettingsRepository,
 * so the first access to any of them also builds that chain. The classified service alone is read
 * through to AppCore each time.
 */
package app.registry

import app.classified2.ClassifiedService
import app.core.ServiceLocator as AppCore
import app.notification.NotificationRepository
import app.notification.NotificationRepositoryImpl
import app.notification.settings.NotificationRouteBuilder
import app.notification.settings.NotificationSettingsRepository
import app.service.AccountService
import app.service.ClassifiedAdminServiceImpl
import app.service.ClassifiedRoutes
import app.usecases.GetNotificationsUseCase
import app.usecases.EnableNotificationsUseCase
import app.usecases.DisableNotificationsUseCase

/**
 * Every property except getClassifiedService is lazy. Each is built on first access, and Kotlin's
 * default synchronized lazy creates it once.
 */
object ServiceLocator {
    /**
     * Uses the same baseUrl and routeService that the notification route builder receives, so
     * account and notification calls target one backend.
     */
    val accountService: AccountService by lazy {
        ClassifiedAdminServiceImpl(
            classifiedRoutes = ClassifiedRoutes(
                baseUrl = AppCore.services.baseUrl,
                routeService = AppCore.services.routeService
            ),
            dataLoader = AppCore.services.dataLoader
        )
    }

    private val notificationSettingsRepository: NotificationSettingsRepository by lazy {
        NotificationSettingsRepository(
            NotificationRouteBuilder(
                AppCore.services.baseUrl,
                AppCore.services.routeService
            ),
            AppCore.services.dataLoader
        )
    }

    /**
     * This one repository is shared by the get, enable and disable use cases, so all three act on
     * the same store.
     */
    private val notificationRepository: NotificationRepository by lazy {
        NotificationRepositoryImpl(notificationSettingsRepository)
    }

    /**
     * Not cached here, so each call reads AppCore.services afresh and returns whatever
     * classifiedService it holds at that moment.
     */
    fun getClassifiedService(): ClassifiedService {
        return AppCore.services.classifiedService
    }

    /**
     * First access also creates notificationRepository and its settings repository if they do not
     * exist yet.
     */
    val enableNotificationsUseCase: EnableNotificationsUseCase by lazy {
        EnableNotificationsUseCase(notificationsRepository = notificationRepository)
    }

    val getNotificationsUseCase: GetNotificationsUseCase by lazy {
        GetNotificationsUseCase(
            notificationsRepository = notificationRepository
        )
    }

    val disableNotificationsUseCase: DisableNotificationsUseCase by lazy {
        DisableNotificationsUseCase(notificationRepository)
    }
}
