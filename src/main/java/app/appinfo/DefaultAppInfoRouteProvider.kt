package app.appinfo

import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Default implementation of AppInfoRouteProvider.
 * Constructs a request for the min-version API endpoint.
 *
 * @property baseUrl The base URL for the API.
 * @property routeService RequestFactory for creating and authenticating requests.
 */
class DefaultAppInfoRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : AppInfoRouteProvider {
    /**
     * Creates an authenticated request for fetching app information.
     *
     * @return Request The constructed request object.
     */
    override fun createRequest(): Request {
        val url = baseUrl.newBuilder().addPathSegment("min-version").addPathSegment("android").build()
        // The body is null because this is a GET.
        var request = routeService.createWithUrl(HttpMethod.GET.value, url, null)
        // Auth is applied only after the URL is final, to the builder just created.
        request = routeService.applyAuth(request)
        return request.build()
    }

}
