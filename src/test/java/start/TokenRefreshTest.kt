/*
 * Signs in, swaps the stored session's token for one the server rejects, then loads favorites and
 * expects both a success and a new token in the store. The sign-in result arrives through
 * onTokenRefreshed, which hands the user and token to LoginFlowController and raises a flag.
 * StandIns.waitFor polls that flag, and the test goes on only after it is raised. The order
 * matters: the session must be stored before its token can be replaced.
 */
package start

import app.auth.AuthListener
import app.auth.AuthService
import app.core.ServiceLocator
import app.favorites.FavoritesCallback
import app.favorites.FavoritesStore
import app.login.LoginFlowController
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.ModelSession
import eu.fenrifen.core.models.classified.ModelClassified
import eu.fenrifen.core.models.xiti.ModelXiti
import favorites.FeatureServices
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The network layer: a call answered 401 refreshes the session with the stored refresh token and is sent again. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        StandIns.launch()
        var signedIn = false
        // Only onTokenRefreshed acts. A failed sign-in leaves signedIn false, so the wait below
        // returns false and the assertion fails.
        ServiceLocator.services.authService.signIn("paul.martin@example.test", "secret123", object : AuthListener {
            override fun onLogout(service: AuthService) {}
            override fun onFailure(service: AuthService, error: Error?) {}
            override fun onLoginSuccess(service: AuthService, user: ModelMainUser?, token: String?, selectedAccountId: Int?, error: Error?) {}
            override fun onTokenRefreshed(service: AuthService, user: ModelMainUser?, token: String?, error: Error?) {
                if (user != null && token != null) {
                    // The first account user becomes the selected account; first() throws if the
                    // user has none.
                    LoginFlowController().loginUser(user, token, user.accountUsers.first().id, false)
                    signedIn = true
                }
            }
        })
        assertTrue(StandIns.waitFor { signedIn })

        // The server no longer knows this token, as after its expiry.
        val store = ServiceLocator.repos.sessionStore
        val session = checkNotNull(store.session)
        // The session is rebuilt with the same account, user and contact data, and only its token
        // changes.
        store.session = ModelSession(session.selectedAccountId, session.mainUser, "expired", session.contactUs)

        // Null means no answer yet. The wait ends on any answer, and the value then tells success
        // from error.
        var loaded: Boolean? = null
        FeatureServices.favoritesStore.refresh(true, object : FavoritesCallback {
            override fun onAdded(controller: FavoritesStore, adId: Int?, error: Error?) {}
            override fun onRemoved(controller: FavoritesStore, adId: Int?, error: Error?) {}
            override fun onFavoritesLoaded(controller: FavoritesStore?, favorites: List<ModelClassified>?, error: Error?, xiti: ModelXiti?) {
                loaded = error == null && favorites != null
            }
        })
        assertTrue(StandIns.waitFor { loaded != null } && loaded == true)
        // A changed token shows the session was refreshed, not merely that the call got through.
        assertNotEquals("expired", store.session?.token)
    }
}
