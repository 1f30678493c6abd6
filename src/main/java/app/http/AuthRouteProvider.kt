package app.http

import app.auth.AuthRepository
import app.request.HttpMethod
import app.request.RequestFactory
import dn.e0_2

class AuthRouteProvider(routeService: RequestFactory) : AuthRepository{

    private val routeService: RequestFactory = routeService

    override fun refreshToken(refreshToken: String): e0_2 {
        val builder = routeService.createWithPath(HttpMethod.POST.value, "autologin.json", null)
        // The refresh token travels as a header; this request has a null body.
        builder.a("X-User-Refresh-Token", refreshToken)
        // Both token routes set withNoStore to true; the forgotten-password request does not.
        return routeService.withNoStore(routeService.applyAuth(builder), true).b()
    }

    override fun login(email: String, password: String): e0_2 {
        val body = mapOf("email" to email, "password" to password)
        val builder = routeService.createWithPath(HttpMethod.POST.value, "login.json", body)
        return routeService.withNoStore(routeService.applyAuth(builder), true).b()
    }

    override fun findCredentials(email: String): e0_2 {
        val map = mapOf("email" to email)
        val builder = routeService.createWithPath(HttpMethod.POST.value, "forgotten.json", map)
        return routeService.applyAuth(builder).b()
    }
}
