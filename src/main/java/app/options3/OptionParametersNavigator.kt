/*
 * Navigation contract for going back or opening a model option's parameter screen with its values
 * and position.
 */
package app.options3

import eu.fenrifen.core.models.options.ModelOption
import app.option.OptionParameter
import app.option.OptionValue

interface OptionParametersNavigator {
    fun navigateBack()
    fun navigateToOptionParameters(
        modelOption: ModelOption,
        values: LinkedHashMap<OptionParameter, OptionValue>,
        position: Int
    )
}
