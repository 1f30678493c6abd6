/*
 * Builds the favorites requests against baseUrl under a selection path segment: list.json uses
 * GET, while add.json and delete.json use POST with a JSON body naming one classified id. Each of
 * the three methods starts from RequestFactory.createWithUrl and then passes the builder through
 * applyAuth and then applyDefaults before build. As a result, the factory's auth and default
 * settings end up on every route.
 */
package app.favorites2

import app.loader.MoshiProvider
import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.squareup.moshi.Types

class FavoritesRouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory
): FavoritesRouteProvider {
    override fun getAddRequest(classifiedId: Int): Request {
        val req = routeService.createWithUrl(HttpMethod.POST.value, baseUrl.newBuilder().addPathSegment("selection").addPathSegment("add.json").build(), null)
        // Serializes a one-element list of maps, so id 42 becomes [{"id":42}]; the parameterized
        // type gives Moshi the element types that erasure removes.
        val content = MoshiProvider.buildMoshi().adapter<List<Map<String, Int>>>(
            Types.newParameterizedType(
                List::class.java, // Liste of ...
                Types.newParameterizedType(
                    Map::class.java, // Map of ...
                    String::class.java, // String to ...
                    Integer::class.java // Int
                )
            )
        ).toJson(mutableListOf(mapOf("id" to classifiedId)))
        // The OkHttp builder is changed in place, so the body is kept even though post's return
        // value is ignored.
        req.post(content.toRequestBody("application/json; charset=utf-8".toMediaType()))
        return routeService.applyDefaults(routeService.applyAuth(req)).build()
    }

    /**
     * Same auth and defaults chain as the POST routes, with no body; get() sets the method
     * explicitly.
     */
    override fun getListRequest(): Request {
        return routeService.applyDefaults(
            routeService.applyAuth(
                routeService.createWithUrl(
                    HttpMethod.GET.value,
                    baseUrl.newBuilder().addPathSegment("selection").addPathSegment("list.json").build(),
                    null
                )
                    .get()
            )
        )
            .build()
    }

    override fun getDeleteRequest(classifiedId: Int): Request {
        val req = routeService.createWithUrl(
            method = HttpMethod.POST.value,
            baseUrl.newBuilder().addPathSegment("selection").addPathSegment("delete.json").build(),
            null
        )
        // Same body shape as in getAddRequest: id 7 becomes [{"id":7}].
        val content = MoshiProvider.buildMoshi()
            .adapter<List<Map<String, Int>>>(
                Types.newParameterizedType(
                    List::class.java, // Liste of ...
                    Types.newParameterizedType(
                        Map::class.java, // Map of ...
                        String::class.java, // String to ...
                        Integer::class.java // Int
                    )
                )
            )
            .toJson(mutableListOf(mapOf("id" to classifiedId)))
        req.post(
            content.toRequestBody("application/json; charset=utf-8".toMediaType())
        )
        return routeService.applyDefaults(routeService.applyAuth(req)).build()
    }
}
