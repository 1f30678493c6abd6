/*
 * Builds an authenticated GET request for the classified-types path under the base URL and can
 * optionally skip cached responses.
 */
package selratix

import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.HttpUrl
import app.request.HttpMethod
import app.request.RequestFactory
import settings.UserSettings

class ClassifiedRouteProvider(private val baseUrl: HttpUrl, private val routeService: RequestFactory, private val configuration: UserSettings): RouteProvider {
    override fun buildRequest(forceNetwork: Boolean): Request {
        // The segment is appended after any path baseUrl already has, so a base of /api/ produces
        // /api/classified-types.
        val url = baseUrl.newBuilder().addPathSegment("classified-types").build()
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, null)
        // Only a forced refresh adds CacheControl.FORCE_NETWORK; otherwise the builder stays as created.
        if (forceNetwork) {
            builder.cacheControl(CacheControl.FORCE_NETWORK)
        }
        // applyAuth is given the builder after the cache setting is applied, so the built Request
        // carries both the authentication and the cache choice.
        return routeService.applyAuth(builder).build()
    }

}
