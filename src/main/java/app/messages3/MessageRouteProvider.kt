/*
 * Builds authenticated OkHttp requests for message endpoints under
 * baseUrl/front/admin/classified/response. Each method appends its path segments and creates a
 * builder through the request factory with an HTTP method and optional parameters. It then applies
 * auth to that builder and builds whatever applyDefaults returns. Only performMessageAction sends
 * a body, as a JSON PUT. The other methods use GET. The requests are returned unsent.
 */
package app.messages3

import app.loader.MoshiProvider
import messages2.MessageApiAsync
import app.request.HttpMethod
import app.request.RequestFactory
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class MessageRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : MessageApiAsync {

    override fun translateMessage(messageId: String, query: ModelMessageTranslationQuery): Request {
        // With messageId "42" the path ends in .../response/translate/42. addPathSegment
        // percent-encodes the id, so a slash in it stays inside one segment.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("response")
            .addPathSegment("translate")
            .addPathSegment(messageId).build()

        // The translation query is sent as request parameters through toMap, not as a body.
        val requestBuilder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toMap())
        // The return value of applyAuth is discarded, so applyDefaults receives this same builder
        // object.
        routeService.applyAuth(requestBuilder)
        return routeService.applyDefaults(requestBuilder).build()
    }

    override fun performMessageAction(
        action: String,
        value: Int,
        query: ModelMessageActionParametersQuery
    ): Request {
        // With action "close" and value 3 the path ends in .../response/action/close/3. The value
        // is written as decimal text.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("response")
            .addPathSegment("action")
            .addPathSegment(action)
            .addPathSegment(value.toString()).build()

        // No parameters are passed here, because the query travels as the JSON body set below.
        val requestBuilder = routeService.createWithUrl(HttpMethod.PUT.value, url, null)
        // A Moshi instance is built on every call, and its adapter serializes the query as UTF-8
        // JSON.
        val json = MoshiProvider.buildMoshi().adapter(ModelMessageActionParametersQuery::class.java)
            .toJson(query).toRequestBody("application/json; charset=utf-8".toMediaType())
        // attach the JSON body to the request
        requestBuilder.put(json)
        routeService.applyAuth(requestBuilder)
        return routeService.applyDefaults(requestBuilder).build()
    }



    override fun searchMessages(query: ModelSearchQuery, status: String): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("response")
            .addPathSegment("list")
            .addPathSegment(status).build()

        // The search query becomes parameters through toParameters, and status becomes the last
        // path segment.
        val requestBuilder = routeService.createWithUrl(HttpMethod.GET.value, url, query.toParameters())
        routeService.applyAuth(requestBuilder)
        return routeService.applyDefaults(requestBuilder).build()
    }

    override fun getMessageDetails(messageId: String): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("response")
            .addPathSegment("infos")
            .addPathSegment(messageId).build()

        val requestBuilder = routeService.createWithUrl(HttpMethod.GET.value, url, null)
        routeService.applyAuth(requestBuilder)
        return routeService.applyDefaults(requestBuilder).build()
    }
}
