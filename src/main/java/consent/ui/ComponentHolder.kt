package consent.ui

import android.content.Context
import io.didomi.sdk.DidomiInitializeParameters

/**
 * Holds the single component graph; `component` exists only after `initialize` has run.
 */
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

        // Each optional factory is passed to the builder only when it is non-null; a null one is
        // left unset.
        injector?.let {
            componentBuilder.configurationRepositoryFactory(it)
        }

        viewModelInjector?.let {
            componentBuilder.consentRepositoryFactory(it)
        }

        fragmentInjector?.let {
            componentBuilder.serviceFactory(it)
        }

        serviceInjector?.let {
            componentBuilder.consentViewFactory(it)
        }

        // This is the only assignment of `component`. Reading it before `initialize` throws
        // `UninitializedPropertyAccessException`, and calling `initialize` again replaces it.
        component = componentBuilder.build()
    }

    private var injector: ConfigurationRepositoryFactory? = null

    private var viewModelInjector: ConsentRepositoryFactory? = null

    private var fragmentInjector: ServiceFactory? = null

    private var serviceInjector: ConsentViewFactory? = null

    lateinit var component: DidomiInjector
        private set
}
