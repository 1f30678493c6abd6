package brand.sync

import app.request.HttpMethod
import app.request.RequestFactory
import dn.d_2
import dn.e0_2
import dn.x_2
import settings.UserSettings

class DefaultRouteProvider(
    private val baseUrl: x_2,
  private val routeService: RequestFactory,
  private val configuration: UserSettings
) : RouteProvider {

  override fun createRequest(forceNetwork: Boolean): e0_2 {
    // Path is brands/<applicationType.path>/<token>.json, e.g. path "pro" and token "abc" give
    // brands/pro/abc.json.
    val url = baseUrl.k()
        .b("brands")
        .b(configuration.applicationType.path)
        .b(configuration.token + ".json")
    .f()
    val requestBuilder = routeService.createWithUrl(HttpMethod.GET.value, url, null)
    if(forceNetwork) {
      // skip the cache and go to the network
      requestBuilder.c(d_2.n)
    }
    // Auth is applied to the builder after the cache setting and before build.
    return routeService.applyAuth(requestBuilder).b()
  }
}
