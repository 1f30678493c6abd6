/*
 * Gives a presenter one way to act on its dialog: dismissing it.
 */
package app.dialog2

interface DialogView {
    fun dismiss()
}
