/*
 * Remembers the current and the previously selected item, moves the current one to previous on
 * each select, and notifies an optional listener.
 */
package ui.selection

class SelectionHistory<T> {

    var previous: T? = null
    var selected: T? = null

    private var listener: SelectionChangeListener? = null

    fun select(item: T) {
        previous = selected
        selected = item
        listener?.onSelectionPairChanged(previous, selected)
    }

    fun clear() {
        selected = null
    }

    fun setListener(adListener: SelectionChangeListener) {
        this.listener = adListener
    }
}
