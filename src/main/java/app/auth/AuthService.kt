/*
 * Declares session operations; apart from removeAccount, each takes a nullable AuthListener.
 */
package app.auth

interface AuthService {
    fun removeAccount(accountId: String)
    fun loadSession(listener: AuthListener?)
    fun clearSession(listener: AuthListener?)
    fun resetPassword(email: String, listener: AuthListener?)
    fun signIn(email: String, password: String, listener: AuthListener?)
}
