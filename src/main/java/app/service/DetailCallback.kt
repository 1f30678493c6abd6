package app.service

/**
 * The service argument is nullable, so a handler cannot assume a sender.
 */
fun interface DetailCallback {
    fun onDetailFailure(accountService: AccountService?, error: Error?)
}
