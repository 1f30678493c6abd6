/*
 * Single-method callback, usable as a lambda, that receives the service and a deactivation error
 * or null.
 */
package app.service

fun interface DeactivateCallback {
    fun onDeactivateResult(accountService: AccountService, error: Error?)
}
