package app.ui.fields

import app.option.OptionParameter
import app.option.OptionValue

/**
 * A view that shows one option parameter with its value and reports edits to [listener]; [bind]
 * shows the key and value set last.
 */
interface KeyedValueView {
    var key: OptionParameter?
    var value: OptionValue?
    var listener: ParameterItemListener?
    fun bind()
    fun setEnabled(enabled: Boolean)
}
