package rubrics

import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request
import settings.UserSettings

internal class DefaultRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
    private val configuration: UserSettings
) : RouteProvider {

    override fun createRequest(forceNetwork: Boolean): Request {
        // The path is base/rubrics/<application type's code>/<languageCode>.json, languageCode being
        // the app's language code, so each application type and language pair has its own file.
        val url = baseUrl.newBuilder()
            .addPathSegment("rubrics")
            .addPathSegment(configuration.applicationType.code)
            .addPathSegment(configuration.languageCode + ".json")
            .build()


        val requestBuilder = routeService.createWithUrl(
            HttpMethod.GET.value,
            url,
            null
        )

        // Only a forced fetch sets NO_STORE. Otherwise the factory's default cache mode applies.
        if (forceNetwork) {
            requestBuilder.cacheControl(CacheControl.Builder().noStore().build())
        }
        // Auth is applied last, to the fully built builder.
        return routeService.applyAuth(requestBuilder).build()
    }
}
