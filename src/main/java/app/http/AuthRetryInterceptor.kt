/*
 * Answers HTTP authentication challenges from OkHttp by refreshing the session and replaying the
 * failed request. On a 401, authenticate calls refreshSessionBlocking. That method runs
 * AuthServiceImpl.clearSession and blocks the OkHttp thread on a latch until the callback reports.
 * Depending on the outcome, the listener then receives either the new token or an auth failure.
 */
package app.http

import app.auth.AuthListener
import app.auth.AuthService
import app.core.ServiceLocator
import app.loader.ApiError
import app.request.RequestFactory
import app.util.weakRef
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import eu.fenrifen.core.models.ModelMainUser
import java.util.concurrent.CountDownLatch

class AuthRetryInterceptor(
    private val authService: AuthServiceImpl,
    private val routeService: RequestFactory,
    listener: AuthRetryListener) : Authenticator {

    /**
     * The weakRef delegate can yield null, so every call goes through ?. and is skipped when it
     * does.
     */
    private val listener by weakRef(listener)

    /**
     * Only one refresh runs at a time; each thread waiting here still runs its own refresh once it
     * gets the lock.
     */
    private val lock = Any()

    override fun authenticate(route: Route?, response: Response): Request? {
        val responseCount = priorResponseCount(response)
        // Returning null makes OkHttp give up and deliver the current response, so a chain of ten
        // responses ends the retries.
        if (responseCount >= 10) {
            return null
        }
        if (response.code == 401) {
            // Only a request that carried X-User-Token triggers a refresh, and the && order means
            // no refresh starts unless hasRepos() is also true.
            val requestToken = response.request.header("X-User-Token")
            if (requestToken != null && ServiceLocator.hasRepos() && refreshSessionBlocking()) {
                val builder = routeService.applyAuth(response.request.newBuilder())
                return routeService.applyDefaults(builder).build()
            }
        } else {
            // Any other code, such as a proxy 407, resends the original request unchanged; only
            // the count check above bounds these retries.
            return response.request
        }
        // A 401 that fails any of the three conditions returns null, so the caller gets the 401.
        return null
    }

    private fun priorResponseCount(res: Response): Int {
        // Starts at 1 for the response itself, so a response with two priors counts as 3.
        var result = 1
        var prior = res.priorResponse
        while (prior != null) {
            result++
            prior = prior.priorResponse
        }
        return result
    }

    private fun refreshSessionBlocking(): Boolean = synchronized(lock) {
        var success = true
        val latch = CountDownLatch(1)
        authService.clearSession(object : AuthListener {
            override fun onLoginSuccess(
                service: AuthService,
                user: ModelMainUser?,
                token: String?,
                selectedAccountId: Int?,
                error: Error?) {

                // success needs no error plus a non-null user and token, which is what makes
                // token!! below hold.
                success = error == null && user != null && token != null
                if (success) {
                    listener?.onTokenRefreshed(token!!)
                } else if (error is ApiError.HttpError && error.statusCode == 401) {
                    listener?.onAuthFailed()
                }
                latch.countDown()
            }

            override fun onTokenRefreshed(
                service: AuthService,
                user: ModelMainUser?,
                token: String?,
                error: Error?
            ) {
                //no op
            }

            override fun onFailure(service: AuthService, error: Error?) {
                //no op
            }

            override fun onLogout(service: AuthService) {
                //no op
            }
        })
        // If clearSession answers synchronously, the latch is already zero and this returns at
        // once.
        latch.await()
        success
    }
}
