/*
 * Runs a credential sign-in through the auth service and turns its answer into view states for the
 * login screen. submit checks the input and passes itself as the callback to signIn. The service's
 * token-refresh callback then posts Success with the user and refresh token, or Failure with the
 * error. Of the AuthListener callbacks, only onTokenRefreshed posts states; the others do nothing.
 */
package app.login

import accounts.ui.LoginFragment
import accounts.ui.LoginViewModel
import analytics.xiti.XitiEvents
import app.auth.AuthListener
import app.auth.AuthService
import app.core.ServiceLocator
import app.util.DescriptiveError
import app.util.UnknownError
import eu.fenrifen.core.models.ModelMainUser

class LoginPresenter internal constructor(
    private val authService: AuthService,
    private val viewModel: LoginViewModel?
) : AuthListener {

    internal fun postState(state: LoginFragment.ViewState) {
        viewModel?.postState(state)
    }

    override fun onTokenRefreshed(
        service: AuthService,
        mainUser: ModelMainUser?,
        refreshToken: String?,
        error: Error?
    ) {
        // Success needs all three: a user, a token and no error. Anything else is a failure, using
        // UnknownError when no error was given.
        if (mainUser != null && refreshToken != null && error == null) {
            ServiceLocator.instance.services.analytics.track(XitiEvents.connectionLoginEvent())
            viewModel?.postState(
                LoginFragment.ViewState.Success(
                    mainUser,
                    refreshToken
                )
            )
        } else {
            viewModel?.postState(LoginFragment.ViewState.Failure(error ?: UnknownError))
        }
    }

    fun submit(login: String?, password: String?) {
        // A null login or password fails at once with a descriptive error and never reaches the
        // auth service.
        if (login == null || password == null) {
            viewModel?.postState(LoginFragment.ViewState.Failure(DescriptiveError("Invalid input")))
            return
        }
        authService.signIn(login, password, this)
    }

    override fun onFailure(service: AuthService, error: Error?) {
        // do nothing
    }

    override fun onLoginSuccess(
        service: AuthService,
        mainUser: ModelMainUser?,
        refreshToken: String?,
        userId: Int?,
        error: Error?
    ) {
        // do nothing
    }

    override fun onLogout(service: AuthService) {
        // do nothing
    }

}
