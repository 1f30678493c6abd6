package app.registry

import app.classified.upload.ClassifiedRepositoryImpl
import app.classified.upload.ClassifiedRouteProviderImpl
import app.classified2.ClassifiedService
import app.core.ServiceProvider

/**
 * The ad service (create, update, delete, fetch) on the app's API base URL; a new one on each read.
 */
internal val ServiceProvider.classifiedService: ClassifiedService
    get() = ClassifiedRepositoryImpl(ClassifiedRouteProviderImpl(baseUrl, routeService), dataLoader)
