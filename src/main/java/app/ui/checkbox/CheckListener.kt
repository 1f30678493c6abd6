/*
 * Callback that reports the new checked state of a checkable row.
 */
package app.ui.checkbox

interface CheckListener {
    fun onCheckedChanged(isChecked: Boolean)
}
