/*
 * Builds the OkHttp Request for each admin classified call, and sends nothing itself. Each method
 * asks routeService for a builder with an HTTP method, a relative path and a parameter map. Routes
 * that carry a model attach it as a JSON POST body. Every route then applies auth and defaults, in
 * that order, and calls build. No state changes between calls, so the methods are independent of
 * one another.
 */
package app.service

import app.loader.MoshiProvider
import listings.PageQuery
import app.request.HttpMethod
import app.request.ParameterDestination
import app.request.RequestFactory
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.features.account.models.ModelActivateOptionsQuery
import eu.fenrifen.features.account.models.ModelDeactivateOptionsQuery
import eu.fenrifen.features.account.models.ModelEditAddressQuery
import eu.fenrifen.features.account.models.ModelEditOptionsListQuery
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ClassifiedRoutes(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : AccountApi {
    /**
     * This is a POST with a JSON body. A Moshi adapter for the query's class serializes it, and
     * the path itself gets no parameters.
     */
    override fun fetchActivateOptions(query: ModelActivateOptionsQuery): Request {
        val request =
            routeService.createWithPath(HttpMethod.POST.value, "front/admin/classifieds/option/activate", emptyMap())
        val content =
            MoshiProvider.buildMoshi().adapter(ModelActivateOptionsQuery::class.java).toJson(query)
        // post puts the body on the builder. The media type literal is valid, so toMediaTypeOrNull
        // gives a real type and the string is encoded as UTF-8.
        request.post(content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        // The body is attached before auth and defaults are applied, and build comes last.
        val authorizedRequest = routeService.applyAuth(request)
        return routeService.applyDefaults(authorizedRequest).build()
    }

    /**
     * Same JSON POST pattern as fetchActivateOptions, here serializing a
     * ModelEditOptionsListQuery.
     */
    override fun fetchEditOptions(query: ModelEditOptionsListQuery): Request {
        val request =
            routeService.createWithPath(HttpMethod.POST.value, "front/admin/classifieds/options/infos", emptyMap())
        val content =
            MoshiProvider.buildMoshi().adapter(ModelEditOptionsListQuery::class.java).toJson(query)
        request.post(content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        val authorizedRequest = routeService.applyAuth(request)
        return routeService.applyDefaults(authorizedRequest).build()
    }

    /**
     * The filters come from query.toParameters() and the type goes into the path. For example,
     * type "car" gives front/admin/classified/filters/car.
     */
    override fun search(type: String, query: ModelSearchQuery): Request {
        val request = routeService.createWithPath(
            HttpMethod.GET.value,
            "front/admin/classified/filters/$type",
            query.toParameters()
        )
        routeService.applyAuth(request)
        return routeService.applyDefaults(request).build()
    }

    /**
     * The id goes into the path, so id 7 gives front/admin/classified/7/delete. It is sent as
     * DELETE with no parameters.
     */
    override fun deleteAd(id: Int): Request {
        val request =
            routeService.createWithPath(HttpMethod.DELETE.value, "front/admin/classified/$id/delete", emptyMap())
        routeService.applyAuth(request)
        return routeService.applyDefaults(request).build()
    }

    /**
     * Unlike search, the query may be null. A null query becomes an empty parameter map, so only
     * the type in the path selects the list.
     */
    override fun searchAll(type: String, query: ModelSearchQuery?): Request {
        val request = routeService.createWithPath(
            HttpMethod.GET.value,
            "front/admin/classified/list/$type",
            query?.toParameters() ?: emptyMap()
        )
        routeService.applyAuth(request)
        return routeService.applyDefaults(request).build()
    }

    /**
     * A plain GET with no parameters and no body.
     */
    override fun fetchTypes(): Request {
        val request =
            routeService.createWithPath(HttpMethod.GET.value, "front/admin/classified/types", emptyMap())
        routeService.applyAuth(request)
        return routeService.applyDefaults(request).build()
    }

    /**
     * A PUT with no body. For example, id 12 gives front/admin/classified/12/offline.
     */
    override fun setAdOffline(id: Int): Request {
        val request =
            routeService.createWithPath(HttpMethod.PUT.value, "front/admin/classified/$id/offline", emptyMap())
        routeService.applyAuth(request)
        return routeService.applyDefaults(request).build()
    }

    /**
     * Same JSON POST pattern, here serializing the address query.
     */
    override fun editAddress(modelEditAddressQuery: ModelEditAddressQuery): Request {
        val request =
            routeService.createWithPath(
                HttpMethod.POST.value,
                "front/admin/classifieds/update/personal/details",
                emptyMap()
            )
        val content =
            MoshiProvider.buildMoshi().adapter(ModelEditAddressQuery::class.java).toJson(modelEditAddressQuery)
        request.post(content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        routeService.applyAuth(request)
        return routeService.applyDefaults(request).build()
    }

    /**
     * Same JSON POST pattern, with a ModelDeactivateOptionsQuery as the body.
     */
    override fun fetchDeactivateOptions(query: ModelDeactivateOptionsQuery): Request {
        val request =
            routeService.createWithPath(
                HttpMethod.POST.value,
                "front/admin/classifieds/option/desactivate",
                emptyMap()
            )
        val content =
            MoshiProvider.buildMoshi().adapter(ModelDeactivateOptionsQuery::class.java).toJson(query)
        request.post(content.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        val authorizedRequest = routeService.applyAuth(request)
        return routeService.applyDefaults(authorizedRequest).build()
    }

    /**
     * The counterpart of setAdOffline: a PUT to the id's online path with no body.
     */
    override fun setAdOnline(id: Int): Request {
        val request =
            routeService.createWithPath(HttpMethod.PUT.value, "front/admin/classified/$id/online", emptyMap())
        routeService.applyAuth(request)
        return routeService.applyDefaults(request).build()
    }

    /**
     * The id is followed by .json in the path, so adId 42 gives
     * front/admin/classified/preview/42.json.
     */
    override fun fetchAd(adId: Int): Request {
        val request =
            routeService.createWithPath(
                HttpMethod.GET.value,
                "front/admin/classified/preview/$adId.json",
                emptyMap()
            )
        val authorizedRequest = routeService.applyAuth(request)
        return routeService.applyDefaults(authorizedRequest).build()
    }

    /**
     * Although this is a POST, the PageQuery map is asked to go into the query string instead of
     * the default destination the other routes use. No body is attached here.
     */
    override fun renewAd(modelRenewQuery: PageQuery): Request {
        val request = routeService.createWithPath(
            HttpMethod.POST.value,
            "front/admin/classifieds/renew",
            modelRenewQuery.toMap(),
            urlParametersDestination = ParameterDestination.QueryString
        )
        routeService.applyAuth(request)
        return routeService.applyDefaults(request).build()
    }
}
