/*
 * Sends auth requests built by AuthRepository through ApiClient and keeps the refresh token and
 * selected account id in PrefsStore. signIn and refreshWithToken share sendRequest. It validates
 * the response headers and body, parses the user, stores the new refresh token and reports through
 * onTokenRefreshed. clearSession reads the stored refresh token and account id, refreshes with
 * them, and re-reports the result through onLoginSuccess with the account id attached. loadSession
 * deletes both stored values, so a later clearSession reports missing credentials.
 */
package app.http

import app.auth.AuthListener
import app.auth.AuthRepository
import app.auth.AuthService
import app.auth.KeychainCredentialsNotFoundError
import app.loader.ApiClient
import app.prefs.PrefsStore
import app.util.DescriptiveError
import app.util.UnknownError
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import eu.fenrifen.core.models.ModelMainUser

class AuthServiceImpl(
    private val routeProvider: AuthRepository,
    private val dataLoader: ApiClient,
    private val keychain: PrefsStore
) : AuthService {

    /**
     * Every construction deletes any stored email and password; nothing in this class writes those
     * keys.
     */
    init {
        keychain.remove(KEYCHAIN_EMAIL_KEY)
        keychain.remove(KEYCHAIN_PASS_KEY)
    }

    override fun removeAccount(accountId: String) {
        // save takes the value first and the key second, as in the refresh-token save in
        // sendRequest.
        keychain.save(accountId, KEYCHAIN_SELECTED_ACCOUNT_KEY)
    }

    override fun loadSession(listener: AuthListener?) {
        keychain.remove(KEYCHAIN_REFRESH_TOKEN_KEY)
        keychain.remove(KEYCHAIN_SELECTED_ACCOUNT_KEY)
        listener?.onLogout(this)
    }

    override fun clearSession(listener: AuthListener?) {
        val refreshToken = keychain.get(KEYCHAIN_REFRESH_TOKEN_KEY)
        // A stored "42" gives 42, while a missing or non-numeric value gives null and takes the
        // missing-credentials path.
        val accountId = keychain.get(KEYCHAIN_SELECTED_ACCOUNT_KEY)?.toIntOrNull()
        if (refreshToken == null || accountId == null) {
            // Reported synchronously on the caller's thread, with user, token and account id all
            // null.
            listener?.onLoginSuccess(this, null, null, null, KeychainCredentialsNotFoundError)
            return
        }
        refreshWithToken(refreshToken, object : AuthListener {
            override fun onTokenRefreshed(
                service: AuthService,
                user: ModelMainUser?,
                token: String?,
                error: Error?
            ) {
                // The stored account id is passed even when error is set.
                listener?.onLoginSuccess(this@AuthServiceImpl, user, token, accountId, error)
            }

            override fun onLoginSuccess(
                service: AuthService,
                user: ModelMainUser?,
                token: String?,
                selectedAccountId: Int?,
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
    }

    override fun resetPassword(
        email: String,
        listener: AuthListener?
    ) {
        val request = routeProvider.findCredentials(email)
        // Both outcomes go to onFailure, and a null error means the request succeeded.
        dataLoader.send(request) {
            _: BufferedSource?, error: Error? ->

            listener?.onFailure(this, error)
        }
    }

    override fun signIn(
        email: String,
        password: String,
        listener: AuthListener?
    ) {
        sendRequest(routeProvider.login(email, password), listener)
    }

    fun refreshWithToken(refreshToken: String, listener: AuthListener?) {
        sendRequest(routeProvider.refreshToken(refreshToken), listener)
    }

    private fun sendRequest(request: Request, listener: AuthListener?) {
        // Checks run in a fixed order and the first failure reports and stops. A null response
        // with no error therefore surfaces as the X-User-Token parse error.
        dataLoader.sendWithResponse(request) { response: Response?, body: BufferedSource?, err: Error? ->
            if (err != null) {
                listener?.onTokenRefreshed(this, null, null, err)
                return@sendWithResponse
            }
            val token = response?.header("X-User-Token")
            if (token == null) {
                listener?.onTokenRefreshed(this, null, null, DescriptiveError("Failed to parse X-User-Token"))
                return@sendWithResponse
            }
            val refreshToken = response?.header("X-User-Refresh-Token")
            if (refreshToken == null) {
                listener?.onTokenRefreshed(this, null, null, DescriptiveError("Failed to parse X-User-Refresh-Token"))
                return@sendWithResponse
            }
            if (body == null) {
                listener?.onTokenRefreshed(this, null, null, UnknownError)
                return@sendWithResponse
            }
            // A conversion exception is caught, and its message is carried in the reported error.
            val model = try {
                dataLoader.converter.convert(ModelMainUser::class.java, body)
            } catch (ex: Exception) {
                listener?.onTokenRefreshed(this, null, null, DescriptiveError("Failed to parse user: ${ex.message}"))
                return@sendWithResponse
            }
            // The refresh token is saved only after every check passes, so a failed response
            // leaves the old one stored. It is saved before the listener runs.
            keychain.save(refreshToken, KEYCHAIN_REFRESH_TOKEN_KEY)
            listener?.onTokenRefreshed(this, model, token, null)
        }
    }

    companion object {
        const val KEYCHAIN_EMAIL_KEY = "AuthServiceImpl_emailKey"
        const val KEYCHAIN_PASS_KEY = "AuthServiceImpl_passwordKey"
        const val KEYCHAIN_REFRESH_TOKEN_KEY = "AuthServiceImpl_refreshTokenKey"
        const val KEYCHAIN_SELECTED_ACCOUNT_KEY = "AuthServiceImpl_selectedAccountKey"
    }
}
