/*
 * Callbacks a SelectionController fires for single-item changes and whole-selection changes.
 */
package ui.selection

interface AdapterMultiSelectionControllerListener<T> {
    fun onItemSelected(controller: SelectionController<T>, item: T)
    fun onItemDeselected(controller: SelectionController<T>, item: T)
    fun onSelectionChanged(controller: SelectionController<T>)
}
