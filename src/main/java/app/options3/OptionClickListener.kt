/*
 * Receives the three kinds of option-row events: a tap with its position, an OptionChange for an
 * option, and a checked-state change.
 */
package app.options3

import app.options.OptionChange
import eu.fenrifen.core.models.options.ModelOption

// Option list click listener
interface OptionClickListener {
    fun onOptionClicked(option: ModelOption, position: Int)
    fun onOptionItemClicked(option: ModelOption, change: OptionChange)
    fun onOptionSelectionChanged(option: ModelOption, position: Int, isChecked: Boolean)
}
