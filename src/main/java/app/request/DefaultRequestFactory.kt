package app.request

import app.core.ServiceLocator
import app.loader.MoshiProvider
import com.squareup.moshi.Types
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import settings.UserSettings

/**
 * Builds the app's API requests: paths under the configured base URL, parameters in the query string
 * (GET, DELETE) or as a JSON body (POST, PUT, PATCH), and the session's user token when there is one.
 */
class DefaultRequestFactory(private val configuration: UserSettings) : RequestFactory {

    private val jsonType = "application/json; charset=utf-8".toMediaType()
    private val mapAdapter = MoshiProvider.buildMoshi().adapter<Map<String, Any>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )

    override fun applyDefaults(request: Request.Builder): Request.Builder =
        request.header("Accept", "application/json")

    override fun applyAuth(request: Request.Builder): Request.Builder {
        val token = if (ServiceLocator.hasRepos()) ServiceLocator.repos.sessionStore.session?.token else null
        if (token != null) request.header(USER_TOKEN_HEADER, token)
        return applyDefaults(request)
    }

    override fun createWithUrl(
        method: String,
        url: HttpUrl,
        urlParameters: Map<String, Any>?,
        urlParametersDestination: ParameterDestination
    ): Request.Builder {
        val inQuery = when (urlParametersDestination) {
            ParameterDestination.QueryString -> true
            ParameterDestination.HttpBody -> false
            ParameterDestination.MethodDependent -> method == HttpMethod.GET.value || method == HttpMethod.DELETE.value
        }
        val builder = Request.Builder()
        if (inQuery) {
            val query = url.newBuilder()
            urlParameters?.forEach { (name, value) -> query.addQueryParameter(name, value.toString()) }
            // OkHttp wants a body for POST, PUT and PATCH even when the parameters go in the query.
            val none = if (method == HttpMethod.GET.value || method == HttpMethod.DELETE.value) null else "".toRequestBody(jsonType)
            return builder.url(query.build()).method(method, none)
        }
        // OkHttp wants a body for POST, PUT and PATCH, so no parameters give an empty one.
        val body: RequestBody = urlParameters?.let { mapAdapter.toJson(it) }.orEmpty().toRequestBody(jsonType)
        return builder.url(url).method(method, body)
    }

    override fun createWithPath(
        method: String,
        path: String,
        urlParameters: Map<String, Any>?,
        urlParametersDestination: ParameterDestination,
        api: RequestFactory.BaseUrlSource,
    ): Request.Builder {
        val base = api.resolveBaseUrl(configuration, ServiceLocator.features)
        val url = if (path.isEmpty()) base else base.newBuilder().addPathSegments(path.trimStart('/')).build()
        return createWithUrl(method, url, urlParameters, urlParametersDestination)
    }

    override fun withNoStore(request: Request.Builder, setNoStore: Boolean): Request.Builder =
        if (setNoStore) request.cacheControl(CacheControl.Builder().noStore().build()) else request

    companion object {
        const val USER_TOKEN_HEADER = "X-User-Token"
    }
}
