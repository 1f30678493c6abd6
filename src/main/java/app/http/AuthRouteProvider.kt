/*
 * Builds the OkHttp requests for the three auth endpoints through RequestFactory, each a POST with
 * applyAuth applied. The login and autologin requests are also passed through withNoStore with
 * true.
 */
package app.http

import app.auth.AuthRepository
import app.request.HttpMethod
import app.request.RequestFactory
import okhttp3.Request

class AuthRouteProvider(routeService: RequestFactory) : AuthRepository{

    private val routeService: RequestFactory = routeService

    override fun refreshToken(refreshToken: String): Request {
        // The body is null, and the refresh token travels only in the X-User-Refresh-Token header.
        val builder = routeService.createWithPath(HttpMethod.POST.value, "autologin.json", null)
        builder.addHeader("X-User-Refresh-Token", refreshToken)
        return routeService.withNoStore(routeService.applyAuth(builder), true).build()
    }

    override fun login(email: String, password: String): Request {
        val body = mapOf("email" to email, "password" to password)
        val builder = routeService.createWithPath(HttpMethod.POST.value, "login.json", body)
        return routeService.withNoStore(routeService.applyAuth(builder), true).build()
    }

    override fun findCredentials(email: String): Request {
        val map = mapOf("email" to email)
        val builder = routeService.createWithPath(HttpMethod.POST.value, "forgotten.json", map)
        // Unlike refresh and login, this request skips withNoStore.
        return routeService.applyAuth(builder).build()
    }
}
