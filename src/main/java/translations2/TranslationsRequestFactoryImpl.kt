/*
 * Builds an authenticated GET for translations.json under baseUrl.
 */
package translations2

import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.CacheControl
import okhttp3.HttpUrl
import okhttp3.Request

class TranslationsRequestFactoryImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : TranslationsRequestFactory {

    override fun createRequest(forceNetwork: Boolean): Request {

        val url = baseUrl.newBuilder()
            .addPathSegment("translations.json")
            .build()
        val builder = routeService.createWithUrl(
            HttpMethod.GET.value,
            url,
            null,
        )
        if (forceNetwork) {
            // FORCE_NETWORK skips the HTTP cache and always goes to the server; otherwise the
            // normal cache rules apply.
            builder.cacheControl(CacheControl.FORCE_NETWORK)
        }
        // Auth is added first, then withNoStore is applied with false, and the resulting builder
        // produces the Request.
        return routeService.withNoStore(routeService.applyAuth(builder), false).build()
    }
}
