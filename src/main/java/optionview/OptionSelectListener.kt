package optionview

import app.classified.price.SelectableItem

/**
 * Reports a clicked option row's index and item; it can be written as a lambda.
 */
fun interface OptionSelectListener {
    fun onOptionSelected(position: Int, option: SelectableItem)
}
