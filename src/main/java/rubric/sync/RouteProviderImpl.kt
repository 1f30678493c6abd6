/*
 * Builds GET requests by appending a resource segment and "<rubricId>.json" to the base URL.
 * RequestFactory then creates the request without a body and applies auth. For rubric 42, the
 * rubric URL ends in rubrics/42.json and the brands URL ends in brands/42.json.
 */
package rubric.sync

import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.HttpUrl
import okhttp3.Request

internal class RouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : RouteProvider {
    override fun rubricRequest(rubricId: Int): Request {
        val url = baseUrl.newBuilder().addPathSegment("rubrics").addPathSegment("$rubricId.json").build()
        val requestBuilder = routeService.createWithUrl(HttpMethod.GET.value, url, null)
        return routeService.applyAuth(requestBuilder).build()
    }

    override fun brandsRequest(rubricId: Int): Request {
        val url = baseUrl.newBuilder().addPathSegment("brands").addPathSegment("$rubricId.json").build()
        val requestBuilder = routeService.createWithUrl(HttpMethod.GET.value, url, null)
        return routeService.applyAuth(requestBuilder).build()
    }
}
