/*
 * Creates a UserSyncManager from its dependencies. The constructor takes the HTTP helper fifth,
 * after the event dispatcher, so the arguments are reordered here. The class and method are open
 * so creation can be replaced.
 */
package consent.ui

import kotlinx.coroutines.CoroutineDispatcher

open class UserSyncManagerFactory {
    open fun createUserSyncManager(
        configurationRepository: ConfigurationRepository,
        httpRequestHelper: HttpRequestHelper,
        consentRepository: ConsentManager,
        apiEventsRepository: ApiEventQueue,
        eventsRepository: EventDispatcher,
        organizationUserRepository: OrganizationUserRepository,
        coroutineDispatcher: CoroutineDispatcher
    ): UserSyncManager {
        return UserSyncManager(
            configurationRepository,
            consentRepository,
            apiEventsRepository,
            eventsRepository,
            httpRequestHelper,
            organizationUserRepository,
            coroutineDispatcher
        )
    }
}
