/*
 * Callbacks through which the parameter view manager asks its host to refresh, scroll or react to
 * selections and value changes.
 */
package ui.options2

import app.option.OptionParameter
import app.option.OptionValue

interface OptionParameterViewManagerListener {
    fun refresh()
    fun onParameterSelected(parameter: OptionParameter)
    fun scrollTo(targetPosition: Int)
    fun onValueUpdated(newValue: OptionValue?, item: OptionParameter)
}
