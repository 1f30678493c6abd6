/*
 * Builds OkHttp GET requests for the search, filters and autocomplete endpoints. Each route adds
 * path segments to the base URL, has the request factory create a builder with parameters, then
 * finishes it through the factory's defaults step. Only the search route also goes through the
 * auth step.
 */
package app.search

import app.request.HttpMethod
import app.request.RequestFactory

import okhttp3.HttpUrl
import okhttp3.Request

import eu.fenrifen.core.models.ModelSearchQuery

/**
 * Search routes factory.
 */
class RouteProviderImpl(private val baseUrl: HttpUrl,
                        private val routeService: RequestFactory) : SearchRouteProvider {

    override fun searchRoute(query: ModelSearchQuery): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("search.json")
            .build()
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toParameters())
        routeService.applyDefaults(builder)
        return routeService.applyAuth(builder).build()
    }

    override fun filtersRoute(query: ModelSearchQuery): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("filters.json")
            .build()
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toParameters())
        return routeService.applyDefaults(builder).build()
    }

    override fun autocompleteRoute(query: String): Request {
        // For a base URL ending in /v1, this gives /v1/search/autocomplete.json.
        val url = baseUrl.newBuilder()
            .addPathSegment("search")
            .addPathSegment("autocomplete.json")
            .build()
        // Unlike the other routes, the parameters are a single "text" entry holding the raw
        // string.
        val builder = routeService.createWithUrl(HttpMethod.GET.value,
            url,
            hashMapOf("text" to query))
        return routeService.applyDefaults(builder).build()
    }
}
