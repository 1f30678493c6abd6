/*
 * Builds the authenticated GET request for the activity domains site file under a base URL.
 */
package activity.domains

import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

class ApiRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : RouteProvider {
    override fun getRequest(forceNetwork: Boolean): Request {
        // Two segments are appended, so a base path of /v1 becomes /v1/activity-domains/site.json.
        val url = baseUrl.newBuilder()
            .addPathSegment("activity-domains")
            .addPathSegment("site.json")
            .build()
        val requestBuilder = routeService.createWithUrl(HttpMethod.GET.value, url, null)
        requestBuilder.cacheControl(CacheControl.Builder().build())
        // Auth is added last, and the request is built from the builder that applyAuth returns.
        return routeService.applyAuth(requestBuilder).build()
    }
}
