package app.dialog

/**
 * Implemented by whoever needs to react when the dialog calls onDismiss3.
 */
interface DialogListener {
    fun onDismiss3()
}
