package app.listeners

/**
 * The account screen as its child screens reach it: an account was picked, or the detail pane
 * should show nothing.
 */
interface AccountFragmentListener {
    fun onAccountSelected()

    fun showEmptyDetail()
}
