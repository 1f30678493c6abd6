/*
 * Gives indexed read access to a selection's items and lets the visible list be replaced, while
 * allItems keeps the full set.
 */
package item.selection

import app.classified.category.SelectableValue

interface SelectionView {
    fun getItemAt(index: Int): SelectableValue?
    fun setItems(items: List<SelectableValue>)
    val type: SelectionType
    val itemCount: Int
    val isFiltering: Boolean
    val allItems: List<SelectableValue>
}
