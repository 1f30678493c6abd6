package listeners

/**
 * Told when the user leaves the publishing-denied screen.
 */
interface PublishDeniedFragmentListener {
    fun onDismiss()
}
