package app.dialog

/**
 * Implemented by whoever needs to react when the dialog calls onDismiss.
 */
interface DialogListener {
    fun onDismiss()
}
