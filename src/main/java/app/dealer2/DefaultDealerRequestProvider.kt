/*
 * Builds the OkHttp requests for the dealer endpoints: each method appends fixed path segments to
 * baseUrl, sometimes with the dealer id and an optional address id, and then passes the HTTP
 * method, the URL and any parameters to routeService. Every method uses the same three steps in
 * the same order: createWithUrl, then applyAuth on that builder, then build on the builder that
 * applyDefaults returns. The POST endpoints pass null parameters, and the GET endpoints pass
 * query.toParameters(). The class has no mutable state, so both constructor values are only read
 * and are shared by every call.
 */
package app.dealer2

import app.request.HttpMethod
import app.request.RequestFactory
import app.search2.SearchFlowSource
import okhttp3.HttpUrl
import okhttp3.Request
import eu.fenrifen.core.models.ModelSearchQuery

/**
 * Default implementation of SearchFlowSource
 * Uses RequestFactory for URL building pipeline
 */
class DefaultDealerRequestProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : SearchFlowSource {

    /**
     * Builds a POST to front/admin/unfollow/{dealerId} under baseUrl, so dealerId 42 ends the path
     * with unfollow/42.
     */
    override fun dealerFlow(dealerId: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("unfollow")
            .addPathSegment(dealerId.toString())
            .build()
        // No search query is involved, so null is passed where the GET builders pass parameters.
        val builder = routeService.createWithUrl(HttpMethod.POST.value, url, null)
        // The return value of applyAuth, if any, is not used, so auth can only take effect through
        // changes it makes to this builder.
        routeService.applyAuth(builder)
        // applyDefaults runs after applyAuth, and the builder it returns is the one that gets
        // built.
        return routeService.applyDefaults(builder).build()
    }

    override fun searchFlowByQuery(query: ModelSearchQuery): Request {
        // addPathSegment treats each value as one segment, so "search.json" stays a single
        // segment, dot included.
        val url = baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment("search.json")
            .build()
        // The query's parameters go to createWithUrl together with the URL, so the same
        // ModelSearchQuery shapes both search and filters requests.
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toParameters())
        routeService.applyAuth(builder)
        return routeService.applyDefaults(builder).build()
    }

    override fun filtersFlow(query: ModelSearchQuery): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment("filters.json")
            .build()
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toParameters())
        routeService.applyAuth(builder)
        return routeService.applyDefaults(builder).build()
    }

    /**
     * Same shape as dealerFlow, but the third segment is "follow" instead of "unfollow".
     */
    override fun dealerStatusFlow(dealerId: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("follow")
            .addPathSegment(dealerId.toString())
            .build()
        val builder = routeService.createWithUrl(HttpMethod.POST.value, url, null)
        routeService.applyAuth(builder)
        return routeService.applyDefaults(builder).build()
    }

    override fun searchResultsFlow(dealerId: Int, addressId: Int?, query: ModelSearchQuery): Request {
        // With address: /dealers/{dealerId}-{addressId}, without address: /dealers/{dealerId}
        val url = if (addressId == null) {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment(dealerId.toString())
                .build()
        } else {
            // The hyphen joins both ids into one segment, so dealerId 7 and addressId 3 give
            // dealers/7-3. An addressId of 0 still takes this branch, because only null selects
            // the short form.
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment("$dealerId-$addressId")
                .build()
        }
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toParameters())
        routeService.applyAuth(builder)
        return routeService.applyDefaults(builder).build()
    }

    /**
     * Dealer-scoped filters use three segments, dealers/{dealerId}/filters.json, while filtersFlow
     * uses only two.
     */
    override fun bravaRelFlow(dealerId: Int, query: ModelSearchQuery): Request {
        // /dealers/{dealerId}/filters.json
        val url = baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment(dealerId.toString())
            .addPathSegment("filters.json")
            .build()
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toParameters())
        routeService.applyAuth(builder)
        return routeService.applyDefaults(builder).build()
    }

    /**
     * DefaultDealerService uses this method for fetchDealer and uses searchResultsFlow for
     * searchDealerResults, so the shared URL is decoded into different models.
     */
    override fun dealerResultsFlow(dealerId: Int, addressId: Int?, query: ModelSearchQuery): Request {
        // Same URL as searchResultsFlow
        // With address: /dealers/{dealerId}-{addressId}, without address: /dealers/{dealerId}
        val url = if (addressId == null) {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment(dealerId.toString())
                .build()
        } else {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment("$dealerId-$addressId")
                .build()
        }
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toParameters())
        routeService.applyAuth(builder)
        return routeService.applyDefaults(builder).build()
    }
}
