/*
 * Lets an option row report taps and query warning state.
 */
package app.ui.fields

import app.classified.price.SelectableItem

interface OptionItemListener {
    fun onOptionSelected(position: Int, option: SelectableItem)
    fun hasWarning(): Boolean
}
