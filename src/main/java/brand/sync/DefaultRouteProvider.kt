package brand.sync

import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.HttpUrl
import settings.UserSettings

class DefaultRouteProvider(
    private val baseUrl: HttpUrl,
  private val routeService: RequestFactory,
  private val configuration: UserSettings
) : RouteProvider {

  override fun createRequest(forceNetwork: Boolean): Request {
    // Path is brands/<applicationType.code>/<languageCode>.json, languageCode being the app's language
    // code, e.g. code "TP" and language "en" give brands/TP/en.json.
    val url = baseUrl.newBuilder()
        .addPathSegment("brands")
        .addPathSegment(configuration.applicationType.code)
        .addPathSegment(configuration.languageCode + ".json")
    .build()
    val requestBuilder = routeService.createWithUrl(HttpMethod.GET.value, url, null)
    if(forceNetwork) {
      // skip the cache and go to the network
      requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
    }
    // Auth is applied to the builder after the cache setting and before build.
    return routeService.applyAuth(requestBuilder).build()
  }
}
