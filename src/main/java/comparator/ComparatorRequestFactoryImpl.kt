/*
 * Builds an authenticated JSON POST to the comparator path under baseUrl, with the requested ids
 * in a serialized body.
 */
package comparator

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorGetAllRequestDTO

class ComparatorRequestFactoryImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : ComparatorRequestFactory {

    override fun createRequest(ids: List<Int>): Request {

        val url = baseUrl.newBuilder()
            .addPathSegment("comparator")
            .build()
        // The builder comes from the shared RequestFactory, and the body is attached afterwards
        // with post().
        val builder = routeService.createWithUrl(
            HttpMethod.POST.value,
            url,
            null,
        )
        val requestDTO = ComparatorGetAllRequestDTO(ids)
        // The ids are wrapped in ComparatorGetAllRequestDTO and serialized with the shared Moshi
        // instance, so the list order is kept in the body.
        val content = MoshiProvider.moshi.adapter(ComparatorGetAllRequestDTO::class.java).toJson(requestDTO)
        val mediaType = "application/json; charset=utf-8".toMediaType()
        builder.post(content.toRequestBody(mediaType))
        // Auth is applied to the builder before applyDefaults, and the builder that applyDefaults
        // returns produces the final Request.
        routeService.applyAuth(builder)
        return routeService.applyDefaults(builder).build()
    }
}
