/*
 * Builds OkHttp GET requests for location lookups under a fixed base URL, as a
 * CountryRegionService. Each method appends path segments to baseUrl and lets the RequestFactory
 * create the builder with any query parameters. It then applies authentication before building.
 * Requests are only built here and never sent.
 */
package app.location2

import app.request.HttpMethod
import app.request.RequestFactory
import countries.api.CountryRegionService
import okhttp3.HttpUrl
import okhttp3.Request

class LocationApiRouter(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : CountryRegionService {

    /**
     * For countryCode "fr" the URL becomes <base>/countries/fr/regions.json; addPathSegment
     * percent-encodes the code, so a slash inside it cannot add an extra segment.
     */
    override fun fetchRegions(countryCode: String): Request {
        val requestBuilder = routeService.createWithUrl(
            method = HttpMethod.GET.value,
            url = baseUrl.newBuilder()
                .addPathSegment("countries")
                .addPathSegment(countryCode)
                .addPathSegment("regions.json")
                .build(),
            urlParameters = null
        )

        return routeService.applyAuth(requestBuilder).build()
    }

    /**
     * Both search terms travel as query parameters through urlParameters, not in the path, so the
     * path always ends in autocomplete/address.json.
     */
    override fun searchCities(countryId: String, value: String): Request {
        val requestBuilder = routeService.createWithUrl(
            method = HttpMethod.GET.value,
            url = baseUrl.newBuilder()
                .addPathSegment("autocomplete")
                .addPathSegment("address.json")
                .build(),
            urlParameters = mapOf(
                "countryId" to countryId,
                "value" to value
            )
        )

        return routeService.applyAuth(requestBuilder).build()
    }

    /**
     * Only the country id varies, sent as the "id" query parameter on the fixed
     * registration/prefix-by-country path.
     */
    override fun fetchCities(countryId: String): Request {
        val requestBuilder = routeService.createWithUrl(
            method = HttpMethod.GET.value,
            url = baseUrl.newBuilder()
                .addPathSegment("registration")
                .addPathSegment("prefix-by-country")
                .build(),
            urlParameters = mapOf(
                "id" to countryId
            )
        )

        return routeService.applyAuth(requestBuilder).build()
    }

}
