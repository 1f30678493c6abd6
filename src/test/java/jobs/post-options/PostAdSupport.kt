package jobs.postoptions

import androidx.fragment.app.FragmentManager
import app.auth.AuthListener
import app.auth.AuthService
import app.core.ServiceLocator
import app.loader.callWithCallback
import eu.fenrifen.core.models.ModelMainUser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import start.StandIns

/** Sign-in and server calls through the app's own services, and the screens the app shows. */
object PostAdSupport {

    fun signIn(email: String, password: String) {
        var done = false
        ServiceLocator.services.authService.signIn(email, password, object : AuthListener {
            override fun onLogout(service: AuthService) = Unit
            override fun onFailure(service: AuthService, error: Error?) { done = true }
            override fun onLoginSuccess(service: AuthService, user: ModelMainUser?, token: String?, selectedAccountId: Int?, error: Error?) { done = true }
            override fun onTokenRefreshed(service: AuthService, user: ModelMainUser?, token: String?, error: Error?) = Unit
        })
        assertTrue(StandIns.waitFor { done } && ServiceLocator.repos.sessionRepository.hasSession())
    }

    /** POSTs [json] to [path] of the API with the app's request factory and client, and reads the answer as [type]. */
    fun <T : Any> post(path: String, json: String, type: Class<T>): T {
        val request = ServiceLocator.services.requestFactory.run {
            applyDefaults(applyAuth(createWithPath("POST", path, null)
                .post(json.toRequestBody("application/json; charset=utf-8".toMediaType())))).build()
        }
        var result: T? = null
        ServiceLocator.services.apiClient.callWithCallback(request, type) { r, _ -> result = r }
        StandIns.waitFor { result != null }
        return checkNotNull(result) { "no answer to $path" }
    }

    /** The first fragment of class [type] shown anywhere under [fm]. */
    fun <T> find(fm: FragmentManager, type: Class<T>): T? = fm.fragments.firstNotNullOfOrNull {
        if (type.isInstance(it)) type.cast(it) else find(it.childFragmentManager, type)
    }
}
