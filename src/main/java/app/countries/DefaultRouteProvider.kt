/*
 * Builds the GET request for countries.json under the base URL, passes it through applyAuth, and
 * can bypass the HTTP cache.
 */
package app.countries

import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request
import app.request.HttpMethod
import app.request.RequestFactory

class DefaultRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : RouteProvider {

    override fun buildRequest(forceNetwork: Boolean): Request {

        val url = baseUrl.newBuilder()
            .addPathSegment("countries.json")
            .build()
        val requestBuilder = routeService.createWithUrl(
            HttpMethod.GET.value,
            url,
            null
        )

        // FORCE_NETWORK makes OkHttp skip its cache; otherwise normal cache rules apply.
        if (forceNetwork) {
            requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        }

        return routeService.applyAuth(requestBuilder).build()
    }
}
