/*
 * Receives authentication outcomes; each callback gets the AuthService that raised it, and login
 * and refresh also bring a nullable user, token and Error.
 */
package app.auth

import eu.fenrifen.core.models.ModelMainUser

interface AuthListener {
    fun onLogout(service: AuthService)
    fun onFailure(service: AuthService, error: Error?)
    fun onLoginSuccess(service: AuthService, user: ModelMainUser?, token: String?, selectedAccountId: Int?, error: Error?)
    fun onTokenRefreshed(service: AuthService, user: ModelMainUser?, token: String?, error: Error?)
}
