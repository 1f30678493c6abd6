/*
 * Turns a callback-based list request into a suspend call. It builds the helper request through
 * the route provider, runs it on the API client as HelperParameterApiDTO items, and resumes the
 * coroutine from the callback's result and error.
 */
package helper

import app.util.resumeResult
import eu.fenrifen.helpermodal.network.api.HelperParameterApiDTO
import kotlinx.coroutines.suspendCancellableCoroutine
import app.loader.ApiClient
import app.loader.listWithCallback
import app.lookup.CodeResolver

class HelperFetcher(
    private var routeProvider: HelperRouteProvider,
    private var dataLoader: ApiClient
) : HelperSource {
    override suspend fun fetchHelpers(helperName: String, type: String): List<CodeResolver> {
        return suspendCancellableCoroutine { continuation ->
            val request = routeProvider.buildRoute(helperName, type)

            dataLoader.listWithCallback(request, HelperParameterApiDTO::class.java) { result, error ->
                continuation.resumeResult(result, error)
            }
        }
    }
}
