/*
 * Each load call fetches home data with the request from RouteProvider and parses it as ModelHome.
 * It then hands the model or error, with this loader, to the delegate, if there is one.
 */
package app.home2

import app.loader.ApiClient
import app.loader.callWithCallback
import eu.fenrifen.mbd.backend.models.ModelHome

class HomeLoaderImpl(
    private val routeProvider: RouteProvider,
    private val dataLoader: ApiClient,
) : HomeLoader {

    override fun load(delegate: HomeCallback?) {
        val request = routeProvider.homeRequest
        dataLoader.callWithCallback(request, ModelHome::class.java) { homeResponse: ModelHome?, error: Error? ->
            delegate?.onHomeLoaded(this, homeResponse, error)
        }
    }

}
