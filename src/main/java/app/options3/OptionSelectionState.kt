package app.options3

import eu.fenrifen.core.models.options.ModelOption

/**
 * True when the option is chosen; a lambda can implement it.
 */
fun interface OptionSelectionState {
    fun isSelected(option: ModelOption): Boolean
}
