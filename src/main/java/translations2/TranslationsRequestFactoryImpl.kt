package translations2

import app.request.HttpMethod
import app.request.RequestFactory
import dn.CacheControl
import dn.HttpUrl
import dn.Request

class TranslationsRequestFactoryImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RequestFactory,
) : TranslationsRequestFactory {

    /**
     * A GET for translations.json. When forceNetwork is false, the cache control of the builder is
     * left as RequestFactory created it.
     */
    override fun createRequest(forceNetwork: Boolean): Request {

        val url = baseUrl.newBuilder()
            .b("translations.json")
            .build()
        val builder = routeService.createWithUrl(
            HttpMethod.GET.value,
            url,
            null,
        )
        if (forceNetwork) {
            builder.cacheControl(CacheControl.n)
        }
        return routeService.withNoStore(routeService.applyAuth(builder), false).build()
    }
}
