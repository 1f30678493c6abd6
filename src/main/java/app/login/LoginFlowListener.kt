/*
 * Callbacks the login flow invokes on detach, login completion and logout.
 */
package app.login

interface LoginFlowListener {
    fun onControllerDetached()

    fun onLoginComplete(controller: LoginFlowController)

    fun onLogout()
}
