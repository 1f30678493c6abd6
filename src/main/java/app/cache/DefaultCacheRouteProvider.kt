package app.cache

import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Default implementation of CacheRouteProvider.
 * Handles constructing and authenticating a GET request for cached data.
 *
 * @property baseUrl The base URL for the API.
 * @property routeService RequestFactory for creating and authenticating requests.
 */
class DefaultCacheRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : CacheRouteProvider {

    /**
     * Builds a GET request for the cached data.
     *
     * @param forceNetwork If true, adds a header to force a network request and ignore cache.
     * @return A Request object representing the GET request to fetch cached data.
     */
    override fun buildRequest(forceNetwork: Boolean): Request {
        // Construct the final URL using the base URL and the file name
        val url = baseUrl.newBuilder().addPathSegment("rubrics-home.json").build()

        // Create the base request using the RequestFactory
        var request: Request.Builder = routeService.createWithUrl(HttpMethod.GET.value, url, null)

        // Add cache control headers if force network is required
        if (forceNetwork) {
            request.cacheControl(CacheControl.FORCE_NETWORK)
        }

        // Apply authentication using the RequestFactory
        request = routeService.applyAuth(request)

        // Build and return the final request object
        return request.build()
    }
}
