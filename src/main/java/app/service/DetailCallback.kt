package app.service

/**
 * The service argument is nullable, so a handler cannot assume a sender.
 */
fun interface DetailCallback {
    fun onFailure2(accountService: AccountService, error: Error?)
}
