package app.account

/**
 * Callbacks from the account tab to the screen that hosts it.
 */
interface AccountParentListener {
    /** The account tab was left to post a new ad. */
    fun exitAction()

    /** Another account was selected. */
    fun onAccountSelected()
}
