package consent.ui

/**
 * Implemented by the activity that hosts [VendorsFragment]: back goes to the previous TV screen, dismiss closes
 * the preferences.
 */
interface VendorsListener {
    fun onBack()

    fun onDismiss()
}
