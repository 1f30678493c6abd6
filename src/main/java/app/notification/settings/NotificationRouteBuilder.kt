/*
 * Builds OkHttp requests for endpoints under front/admin/notification. enableRoute and
 * disableRoute each PUT a one-entry JSON object to .../update, mapping the key to true or false.
 * getRoute GETs .../<accountUserId>. Every request goes through routeService in the same order:
 * createWithUrl, then applyAuth, then applyDefaults, then build.
 */
package app.notification.settings

import com.squareup.moshi.Types
import app.loader.MoshiProvider
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.request.HttpMethod
import app.request.RequestFactory

internal class NotificationRouteBuilder(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : NotificationRouteProvider {

    override fun enableRoute(notificationKey: String): Request {
        // For a key "x", this serializes to {"x":true}.
        val jsonObject = mapOf(notificationKey to true)
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("notification")
            .addPathSegment("update")
            .build()
        // A fresh Moshi adapter is built on each call. The value type is the boxed Boolean because
        // generic map values are objects, not primitives.
        val adapter = MoshiProvider.buildMoshi().adapter<Map<String, Boolean>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
            ),
        )
        val json = adapter.toJson(jsonObject)
        // No query parameters are used; the key travels in the body.
        val request = routeService.createWithUrl(method = HttpMethod.PUT.value, url = url, urlParameters = emptyMap())

        // The JSON is attached as the PUT body with a UTF-8 JSON media type.
        request.put(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))

        // Auth is applied before the defaults, and build turns the result into an immutable
        // Request.
        val authorizedRequest = routeService.applyAuth(request)
        return routeService.applyDefaults(authorizedRequest).build()
    }

    override fun disableRoute(notificationKey: String): Request {
        // Same flow as enableRoute, except the key maps to false, so the body is {"x":false} for
        // key "x".
        val jsonObject = mapOf(notificationKey to false)
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("notification")
            .addPathSegment("update")
            .build()
        val adapter = MoshiProvider.buildMoshi().adapter<Map<String, Boolean>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
            ),
        )
        val json = adapter.toJson(jsonObject)
        val request = routeService.createWithUrl(method = HttpMethod.PUT.value, url = url, urlParameters = emptyMap())

        request.put(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))

        val authorizedRequest = routeService.applyAuth(request)
        return routeService.applyDefaults(authorizedRequest).build()
    }

    override fun getRoute(accountUserId: String): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("notification")
            .addPathSegment(accountUserId)
            .build()
        val request = routeService.createWithUrl(method = HttpMethod.GET.value, url = url, urlParameters = emptyMap())

        val authorizedRequest = routeService.applyAuth(request)
        return routeService.applyDefaults(authorizedRequest).build()
    }
}
