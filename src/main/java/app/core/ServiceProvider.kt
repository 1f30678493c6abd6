package app.core

import app.classified2.ClassifiedService
import app.favorites.FavoritesStore
import app.auth.AuthService
import app.configuration.Configuration2
import app.loader.ApiClient
import app.push2.PushRegistration
import app.request.RequestFactory
import app.tracking2.TrackingService
import settings.UserSettings

/**
 * Property names do not match their types, network is a TrackingService; pick by type, not name.
 */
interface ServiceProvider {
    val session: FavoritesStore
    val userRepository: AuthService
    val deviceRepository: RequestFactory
    val storage: PushRegistration
    val network: TrackingService
    val analytics: UserSettings
    val messaging: ClassifiedService
    val payments: ApiClient
    val configuration: Configuration2
}
