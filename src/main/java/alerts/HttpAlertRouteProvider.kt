/*
 * Builds the alert requests as paths under baseUrl: POST alert/delete.json, GET alert/<id>.json
 * and POST alert/sync.json. Each method gets a builder from the RequestFactory and attaches a body
 * where there is one, then runs the builder through applyAuth and applyDefaults before building
 * it. The two POST methods share one body rule: an empty list gives an empty body with no media
 * type, and any other list is written as a JSON array.
 */
package alerts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelAlert
import app.loader.MoshiProvider
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.request.HttpMethod
import app.request.RequestFactory

class HttpAlertRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : AlertRouteProvider {

    override fun deleteAlerts(alertsToDelete: List<Int>): Request {
        val requestBuilder = this.routeService.createWithUrl(
            HttpMethod.POST.value,
            baseUrl.newBuilder()
                .addPathSegment("alert")
                .addPathSegment("delete.json")
                .build(),
            null
        )
        val body = if (alertsToDelete.isEmpty()) {
            // OkHttp rejects a POST with no body, so an empty list still needs a body; this one
            // reads zero bytes from offset 0 of an empty array.
            byteArrayOf().toRequestBody(null, 0, 0)
        } else {
            val moshi: Moshi = MoshiProvider.buildMoshi()
            // javaObjectType gives Integer rather than primitive int, which a List type argument
            // requires; ids 3 and 7 are written as [3,7].
            val type = Types.newParameterizedType(List::class.java, Int::class.javaObjectType)
            val jsonAdapter: JsonAdapter<List<Int>> = moshi.adapter(type)
            val json = jsonAdapter.toJson(alertsToDelete)
            json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }
        requestBuilder.post(body)
        val authorizedRequest = this.routeService.applyAuth(requestBuilder)
        return this.routeService.applyDefaults(authorizedRequest).build()
    }

    override fun getAlert(alertId: Int): Request {
        // The id becomes the last path segment, so getAlert(42) targets alert/42.json; no body is
        // attached for this GET.
        val requestBuilder = this.routeService.createWithUrl(
            HttpMethod.GET.value,
            baseUrl.newBuilder()
                .addPathSegment("alert")
                .addPathSegment("$alertId.json")
                .build(),
            null
        )
        val authorizedRequest = this.routeService.applyAuth(requestBuilder)
        return this.routeService.applyDefaults(requestBuilder).build()
    }

    override fun createAlerts(alertsToCreate: List<ModelAlert>): Request {
        val requestBuilder = this.routeService.createWithUrl(
            HttpMethod.POST.value,
            baseUrl.newBuilder()
                .addPathSegment("alert")
                .addPathSegment("sync.json")
                .build(),
            null
        )
        val body = if (alertsToCreate.isEmpty()) {
            byteArrayOf().toRequestBody(null, 0, 0)
        } else {
            val moshi: Moshi = MoshiProvider.buildMoshi()
            val type = Types.newParameterizedType(List::class.java, ModelAlert::class.java)
            val jsonAdapter: JsonAdapter<List<ModelAlert>> = moshi.adapter(type)
            val json = jsonAdapter.toJson(alertsToCreate)
            json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }
        requestBuilder.post(body)
        val authorizedRequest = this.routeService.applyAuth(requestBuilder)
        return this.routeService.applyDefaults(authorizedRequest).build()
    }
}
