/*
 * Reports phone-related events for a classified to the server as authenticated JSON POSTs. Each
 * private builder creates a POST builder for a fixed path and serialises
 * PandaRequestDto(classifiedId) with the shared Moshi instance. It attaches that JSON as the body
 * and applies auth. The public suspend functions just execute the built request through ApiClient.
 */
package app.repository

import okhttp3.MediaType.Companion.toMediaType
import app.loader.ApiClient
import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory
import eu.fenrifen.advertisement.panda.network.PandaRequestDto
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class PhoneCallTracker(
    private val dataLoaderService: ApiClient,
    private val routeService: RequestFactory
) {

    /**
     * Parsed once per tracker and reused as the body type for both event requests.
     */
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    private fun buildPhoneCallRequest(classifiedId: Int): Request {
        val requestBuilder = routeService.createWithPath(
            method = HttpMethod.POST.value, path = "panda/add/phonecall", null
        )

        val content = MoshiProvider.moshi.adapter(PandaRequestDto::class.java)
            .toJson(PandaRequestDto(classifiedId))

        requestBuilder.post(content.toRequestBody(jsonMediaType))
        routeService.applyAuth(requestBuilder)
        return requestBuilder.build()
    }

    private fun buildPhoneClickRequest(classifiedId: Int): Request {
        val requestBuilder = routeService.createWithPath(
            method = HttpMethod.POST.value, path = "panda/add/phoneclic", null
        )

        val content = MoshiProvider.moshi.adapter(PandaRequestDto::class.java)
            .toJson(PandaRequestDto(classifiedId))

        requestBuilder.post(content.toRequestBody(jsonMediaType))
        routeService.applyAuth(requestBuilder)
        return requestBuilder.build()
    }

    /**
     * The result of execute is discarded and nothing here catches exceptions, so callers learn of
     * failures only if execute throws.
     */
    suspend fun reportPhoneCall(classifiedId: Int) {
        dataLoaderService.execute(request = buildPhoneCallRequest(classifiedId))
    }

    suspend fun reportPhoneClick(classifiedId: Int) {
        dataLoaderService.execute(request = buildPhoneClickRequest(classifiedId))
    }

}
