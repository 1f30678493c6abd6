package app.ui.fields

import app.option.OptionParameter
import app.option.OptionValue

/**
 * Reports value changes (the value may be null) and clicks for an OptionParameter.
 */
interface ParameterItemListener {
    fun onItemChanged(parameter: OptionParameter, value: OptionValue?)
    fun onItemClicked(parameter: OptionParameter)
}
