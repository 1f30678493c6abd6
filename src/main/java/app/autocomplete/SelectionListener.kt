/*
 * Callback that receives the SelectableValue a user picked.
 */
package app.autocomplete

import app.classified.category.SelectableValue

interface SelectionListener {
    fun onItemSelected(item: SelectableValue)
}
