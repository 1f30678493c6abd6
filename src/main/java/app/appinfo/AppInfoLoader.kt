/*
 * Fetches app info by building a request from the route provider, passing it to the ApiClient, and
 * turning the callback into a Result.
 */
package app.appinfo

import app.info.AppInfoFetcher
import app.loader.ApiClient
import app.loader.callWithCallback
import eu.fenrifen.mbd.backend.models.ModelAppInfo

class AppInfoLoader(
    private val routeProvider: AppInfoRouteProvider,
    private val dataLoader: ApiClient
) : AppInfoFetcher {

    override fun fetchAppInfo(completion: (Result<ModelAppInfo>) -> Unit) {
        val request = routeProvider.createRequest()
        dataLoader.callWithCallback(request, ModelAppInfo::class.java) { response: ModelAppInfo?, error ->
            when {
                // Success requires a response and no error; if both are null, the failure carries
                // UnknownError.
                response != null && error == null -> completion(Result.success(response))
                else -> completion(Result.failure(error ?: UnknownError()))
            }
        }
    }
}
