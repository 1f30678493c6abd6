package app.ui3

import app.core.ServiceLocator
import app.core.ServiceProvider
import options.ClassifiedOptionsLoader
import options.ClassifiedOptionsRouteProvider
import options.OptionsLoader
import rubric.sync.RouteProviderImpl
import rubric.sync.RubricService
import rubric.sync.RubricServiceImpl

/**
 * The services the posting wizard uses besides the ad service (app.registry's classifiedService):
 * rubrics and brands, and the options of a draft. Each is built on first use from the app's API
 * base URL, request factory and API client, so ServiceLocator must be ready by then; one instance
 * serves the whole app.
 */
object PostServices {
    private val core: ServiceProvider get() = ServiceLocator.services

    val rubricService: RubricService by lazy {
        RubricServiceImpl(RouteProviderImpl(core.baseUrl, core.routeService), core.dataLoader)
    }

    val optionService: OptionsLoader by lazy {
        ClassifiedOptionsLoader(ClassifiedOptionsRouteProvider(core.baseUrl, core.routeService), core.dataLoader)
    }
}

// The names under which the wizard reads these services from ServiceLocator.services.
val ServiceProvider.rubricService: RubricService get() = PostServices.rubricService
val ServiceProvider.optionService: OptionsLoader get() = PostServices.optionService
