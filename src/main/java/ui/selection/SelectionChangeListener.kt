/*
 * Callback that receives the previous and the newly selected item after each change.
 */
package ui.selection

interface SelectionChangeListener {
    fun onSelectionPairChanged(previous: Any?, selected: Any?)
}
