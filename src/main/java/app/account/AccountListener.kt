package app.account

/**
 * Told by AccountParentFragment when the account tab closes itself or an account was picked.
 */
interface AccountListener {
    fun exitAction()

    fun onAccountSelected()
}
