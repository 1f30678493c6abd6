/*
 * Describes one user change to options: either a whole item is selected, or one property of an
 * item gets a new value.
 */
package app.options

import eu.fenrifen.core.models.options.ModelOptionItem
import eu.fenrifen.core.models.options.ModelOptionProperty
import eu.fenrifen.core.models.options.ModelOptionPropertyValue

sealed class OptionChange {
    class OptionSelected(val optionItem: ModelOptionItem): OptionChange()
    class PropertyChange(val optionItem: ModelOptionItem, val property: ModelOptionProperty, val model: ModelOptionPropertyValue): OptionChange()
}
