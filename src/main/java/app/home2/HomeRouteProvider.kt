/*
 * Builds the authenticated GET request for the home endpoint.
 */
package app.home2

import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.Request
import okhttp3.HttpUrl

class HomeRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : RouteProvider {

    /**
     * Each read builds a new Request that appends home.json to baseUrl as a path segment and has
     * no body. Auth is applied to the builder, before build.
     */
    override val homeRequest: Request
        get() {
            val builder = routeService.createWithUrl(
                HttpMethod.GET.value,
                baseUrl.newBuilder().addPathSegment("home.json").build(),
                null
            )
            return routeService.applyAuth(builder).build()
        }

}
