/*
 * Receives selected values, either as a whole list or one item.
 */
package item.selection

import app.classified.category.SelectableValue

interface SelectionListener {
    fun onItemsSelected(items: List<SelectableValue>)
    fun onItemSelected(item: SelectableValue)
}
