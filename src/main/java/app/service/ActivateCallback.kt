/*
 * Single-method callback, usable as a lambda, that receives the service and an activation error or
 * null.
 */
package app.service

fun interface ActivateCallback {
    fun onActivateResult(accountService: AccountService, error: Error?)
}
