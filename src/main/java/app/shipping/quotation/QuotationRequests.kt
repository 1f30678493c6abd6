/*
 * Builds authenticated OkHttp requests for the transport quotation endpoints but does not send
 * them. Each method appends path segments to baseUrl and gets a builder from routeService for the
 * HTTP method. Where the route takes a body, it attaches a Moshi-encoded JSON body. It then runs
 * applyAuth and applyDefaults, in that order, before build. Two paths are shared:
 * quotation/{id}/choice.json is read by GET and written by POST, and quotation/form/{adId}.json is
 * likewise read and posted to.
 */
package app.shipping.quotation

import okhttp3.MediaType.Companion.toMediaType
import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import eu.fenrifen.connection.signup.network.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationSelectionApiDTO
import shipping.quotation.QuotationFlowApi

/**
 * Holds no state besides the base URL and the request factory, so one instance serves any
 * quotation or ad id.
 */
class QuotationRequests(private val baseUrl: HttpUrl, private val routeService: RequestFactory) : QuotationFlowApi {

    /**
     * addPathSegment appends after whatever path baseUrl already has, so quotationId 7 on a base
     * path /api gives /api/transport/quotation/7/choice.json.
     */
    override fun getCarriersFlow(quotationId: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment(quotationId.toString())
            .addPathSegment("choice.json")
            .build()

        val builder = routeService.createWithUrl(
            method = HttpMethod.GET.value,
            url = url,
            urlParameters = null
        )

        // Auth is applied to the builder before defaults, and build() is called only on what
        // applyDefaults returns.
        val authedBuilder = routeService.applyAuth(builder)
        return routeService.applyDefaults(authedBuilder).build()
    }

    /**
     * The id and extension form a single path segment, so adId 42 gives form/42.json;
     * submitFormFlow posts to this same path.
     */
    override fun getShippingCarriersFlow(adId: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment("form")
            .addPathSegment("$adId.json")
            .build()

        val builder = routeService.createWithUrl(
            method = HttpMethod.GET.value,
            url = url,
            urlParameters = null
        )

        val authedBuilder = routeService.applyAuth(builder)
        return routeService.applyDefaults(authedBuilder).build()
    }

    override fun submitCarriersFlow(quotationId: Int, carriersList: List<Int>): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment(quotationId.toString())
            .addPathSegment("choice.json")
            .build()

        val builder = routeService.createWithUrl(
            method = HttpMethod.POST.value,
            url = url,
            urlParameters = null
        )


        // Wrapping the list in SubmitQuotationSelectionApiDTO makes the body a JSON object rather
        // than a bare array; a new Moshi instance is built on every call.
        val adapter = MoshiProvider.buildMoshi().adapter(SubmitQuotationSelectionApiDTO::class.java)
        val bodyPayload = adapter.toJson(SubmitQuotationSelectionApiDTO(carriersList))
        val mediaType = "application/json; charset=utf-8".toMediaType()
        // post() sets the body on the builder returned by createWithUrl, before auth and defaults
        // run, so those steps work on a builder that already carries the body.
        builder.post(bodyPayload.toRequestBody(mediaType))

        val authedBuilder = routeService.applyAuth(builder)
        return routeService.applyDefaults(authedBuilder).build()
    }

    /**
     * Ends in finish.json under the quotation id, so quotation 7 gives
     * transport/quotation/7/finish.json; no body is attached here apart from what createWithUrl
     * does with the parameter map.
     */
    override fun submitQuotationFlow(quotationId: Int, accountId: Int, userId: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment(quotationId.toString())
            .addPathSegment("finish.json")
            .build()

        // accountId and userId are passed through createWithUrl params, which a POST sends as its JSON body.
        val builder = routeService.createWithUrl(
            method = HttpMethod.POST.value, url = url,
            urlParameters = mapOf("accountId" to accountId, "userId" to userId)
        )

        val authedBuilder = routeService.applyAuth(builder)
        return routeService.applyDefaults(authedBuilder).build()
    }

    /**
     * Targets transport/carriers/{adId}.json rather than the quotation subtree;
     * ShippingQuotationApi.getShippingCarriers is the method that uses this route.
     */
    override fun getQuotationFormFlow(adId: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("carriers")
            .addPathSegment("$adId.json")
            .build()

        val builder = routeService.createWithUrl(
            method = HttpMethod.GET.value,
            url = url,
            urlParameters = null
        )

        val authedBuilder = routeService.applyAuth(builder)
        return routeService.applyDefaults(authedBuilder).build()
    }

    override fun submitFormFlow(adId: Int, fields: FormRequestApiDTO): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("transport")
            .addPathSegment("quotation")
            .addPathSegment("form")
            .addPathSegment("$adId.json")
            .build()

        val builder = routeService.createWithUrl(
            method = HttpMethod.POST.value,
            url = url,
            urlParameters = null
        )

        // The caller's DTO is serialised exactly as given, with no wrapper object, unlike the
        // carrier selection in submitCarriersFlow.
        val adapter = MoshiProvider.buildMoshi().adapter(FormRequestApiDTO::class.java)
        val bodyPayload = adapter.toJson(fields)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        builder.post(bodyPayload.toRequestBody(mediaType))

        val authedBuilder = routeService.applyAuth(builder)
        return routeService.applyDefaults(authedBuilder).build()
    }

}
