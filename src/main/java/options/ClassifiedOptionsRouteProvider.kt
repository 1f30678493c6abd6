/*
 * Builds a POST request to options/list.json under baseUrl, carrying the draft wrapped in
 * ModelClassifiedOptionsDraft and serialized to JSON with Moshi.
 */
package options

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.HttpUrl
import eu.fenrifen.core.models.classified.ModelClassifiedOptionsDraft
import eu.fenrifen.core.models.classified.insertion.ModelClassifiedDraft
import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory

class ClassifiedOptionsRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : DraftRouteProvider {
    override fun getOptionsRoute(draft: ModelClassifiedDraft): Request {
        val optionsDraft = ModelClassifiedOptionsDraft(draft)
        // Two path segments are appended to baseUrl, so a base path /api becomes
        // /api/options/list.json.
        val requestBuilder = routeService.createWithUrl(
            HttpMethod.POST.value,
            baseUrl.newBuilder()
                .addPathSegment("options")
                .addPathSegment("list.json")
                .build(),
            null
        )
        // A new Moshi instance and adapter are built on every call.
        val adapter = MoshiProvider.buildMoshi().adapter(ModelClassifiedOptionsDraft::class.java)
        val json = adapter.toJson(optionsDraft)
        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        // The order is body, then applyAuth, then applyDefaults, and each step returns the builder
        // that the next step uses.
        requestBuilder.post(requestBody)
        val authorizedBuilder = routeService.applyAuth(requestBuilder)
        return routeService.applyDefaults(authorizedBuilder).build()
    }
}
