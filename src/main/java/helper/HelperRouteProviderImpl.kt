/*
 * Builds the POST request behind each helper lookup. The helper name becomes the last path
 * segment, the type goes into a one-key JSON body, and the request factory then adds
 * authentication and defaults.
 */
package helper

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import app.loader.MoshiProvider
import com.squareup.moshi.Types
import app.request.HttpMethod
import app.request.RequestFactory

class HelperRouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
) : HelperRouteProvider {

    override fun buildRoute(helperName: String, type: String): Request {
        // Example: helperName "x" with type "y" gives baseUrl/property/help/x with body
        // {"type":"y"}. addPathSegment percent-encodes the name, so a slash inside it stays within
        // one segment.
        val requestUrl = baseUrl.newBuilder()
            .addPathSegment("property")
            .addPathSegment("help")
            .addPathSegment(helperName)
            .build()

        val builder = routeService.createWithUrl(HttpMethod.POST.value, requestUrl, null)

        val json = MoshiProvider.buildMoshi()
            .adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
            .toJson(mapOf("type" to type))

        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())

        builder.post(body)
        routeService.applyAuth(builder)

        return routeService.applyDefaults(builder).build()
    }
}
