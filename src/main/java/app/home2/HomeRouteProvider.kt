package app.home2

import app.request.HttpMethod
import app.request.RequestFactory
import dn.e0_2
import dn.x_2

class HomeRouteProvider(
    private val baseUrl: x_2,
    private val routeService: RequestFactory,
) : RouteProvider {

    /**
     * Computed on every read, so each access builds a new request with auth applied.
     */
    override val homeRequest: e0_2
        get() {
            val builder = routeService.createWithUrl(
                HttpMethod.GET.value,
                baseUrl.k().b("home.json").f(),
                null
            )
            return routeService.applyAuth(builder).b()
        }

}
