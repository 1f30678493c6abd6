package selratix

import dn.d_2
import dn.e0_2
import dn.x_2
import app.request.HttpMethod
import app.request.RequestFactory
import settings.UserSettings

class ClassifiedRouteProvider(private val baseUrl: x_2, private val routeService: RequestFactory, private val configuration: UserSettings): RouteProvider {
    override fun buildRequest(forceNetwork: Boolean): e0_2 {
        val url = baseUrl.k().b("classified-types").f()
        val builder = routeService.createWithUrl(HttpMethod.GET.value, url, null)
        // Only a forced refresh adds d_2.n; otherwise the builder stays as created.
        if (forceNetwork) {
            builder.c(d_2.n)
        }
        // Auth is applied after every other builder change.
        return routeService.applyAuth(builder).b()
    }

}
