/*
 * Lambda-compatible callback that reports a handled request with its service and an optional
 * error.
 */
package app.service

fun interface DetailCallback {
    fun onRequestHandled(accountService: AccountService, error: Error?)
}
