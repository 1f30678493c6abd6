/*
 * Starts a password reset for an email through the auth service, with the presenter itself as the
 * listener, and posts success or error UI states to the optional view model. Only onFailure posts
 * a state, while the login, logout and token callbacks do nothing. Because every post goes through
 * a safe call, results are dropped when no view model is set.
 */
package app.recovery

import app.auth.AuthListener
import app.auth.AuthService
import app.core.ServiceLocator
import app.forgot.ForgotFragment
import app.forgot.ForgotViewModel
import app.loader.ApiError
import app.util.DescriptiveError
import eu.fenrifen.core.models.ModelMainUser

class PasswordRecoveryPresenter constructor(
        private var viewModel: ForgotViewModel? = null
) : AuthListener {

    private val accountService: AuthService = ServiceLocator.services.authService

    fun requestRecovery(email: String?) {
        if (email == null) {
            viewModel?.postState(ForgotFragment.UiState.Error(DescriptiveError("Invalid Input")))
            return
        }

        accountService.resetPassword(email, this)
    }

    override fun onLogout(service: AuthService) {}
    override fun onLoginSuccess(
            service: AuthService,
            user: ModelMainUser?,
            token: String?,
            selectedAccountId: Int?,
            error: Error?
    ) {
    }
    override fun onTokenRefreshed(
            service: AuthService,
            user: ModelMainUser?,
            token: String?,
            error: Error?
    ) {
    }
    override fun onFailure(service: AuthService, error: Error?) {
        when (error) {
            is ApiError.HttpError -> {
                // A 204 status arrives as an HttpError but is posted as Success, while every other
                // status is posted as an error.
                if (error.statusCode == 204) {
                    // valid response
                    viewModel?.postState(ForgotFragment.UiState.Success)
                } else {
                    viewModel?.postState(ForgotFragment.UiState.Error(error))
                }
            }
            // A null error is also posted as Success.
            null -> viewModel?.postState(ForgotFragment.UiState.Success)
            else -> viewModel?.postState(ForgotFragment.UiState.Error(error))
        }
    }
}
