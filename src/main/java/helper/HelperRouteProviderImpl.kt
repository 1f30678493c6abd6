package helper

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
        val requestUrl = baseUrl.k()
            .b("property")
            .b("help")
            .b(helperName)
            .f()

        val builder = routeService.createWithUrl(HttpMethod.POST.value, requestUrl, null)

        // The body holds a single "type" entry. helperName goes only into the URL.
        val json = MoshiProvider.buildMoshi()
            .d(Types.j(Map::class.java, String::class.java, String::class.java))
            .f(mapOf("type" to type))

        val body = RequestBody.a.c(json, MediaType.g.b("application/json; charset=utf-8"))

        builder.i(body)
        // Auth is applied before the defaults, and the request is built from the defaults step.
        routeService.applyAuth(builder)

        return routeService.applyDefaults(builder).b()
    }
}
