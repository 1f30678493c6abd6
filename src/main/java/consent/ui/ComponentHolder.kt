/*
 * Builds the dependency injector that fragments use to inject themselves. initialize assembles a
 * builder from the context, the event dispatcher, the repositories and the parameters, applies any
 * factory overrides that are set, and stores the result in component. initialize must run before
 * anything reads component, because component is lateinit and throws if it is read before it is
 * assigned.
 */
package consent.ui

import android.content.Context
import io.didomi.sdk.DidomiInitializeParameters

object ComponentHolder {

    fun initialize(
        context: Context,
        eventsRepository: EventDispatcher,
        userAgentRepository: UserAgent,
        organizationUserRepository: OrganizationUserRepository,
        parameters: DidomiInitializeParameters
    ) {
        val componentBuilder = DidomiComponent.builder()
            .connectivityAwareEventsFactory(ConnectivityAwareEventsFactory())
            .consentEnvironment(ConsentEnvironment(context))
            .eventsRepositoryHolder(EventsRepositoryHolder(eventsRepository))
            .initDependencies(
                InitDependencies(
                    parameters, userAgentRepository, organizationUserRepository
                )
            )

        // Each override is applied only when it is non-null, so a null field leaves that builder
        // setter uncalled.
        configurationRepositoryFactory?.let {
            componentBuilder.configurationRepositoryFactory(it)
        }

        consentRepositoryFactory?.let {
            componentBuilder.consentRepositoryFactory(it)
        }

        serviceFactory?.let {
            componentBuilder.serviceFactory(it)
        }

        consentViewFactory?.let {
            componentBuilder.consentViewFactory(it)
        }

        // Calling initialize again replaces the previous component with a newly built one.
        component = componentBuilder.build()
    }

    private var configurationRepositoryFactory: ConfigurationRepositoryFactory? = null

    private var consentRepositoryFactory: ConsentRepositoryFactory? = null

    private var serviceFactory: ServiceFactory? = null

    private var consentViewFactory: ConsentViewFactory? = null

    lateinit var component: DidomiInjector
        private set
}
