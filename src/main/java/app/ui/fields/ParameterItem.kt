package app.ui.fields

import app.classified.price.ParameterItem2 as FieldKey
import app.classified.price.FormValue as FieldValue

/**
 * Contract for a row view in the parameter list; key describes the field and value holds its
 * current entry.
 */
interface ParameterItem {

    var value: FieldValue?
    var listener: ParameterListener?

    var key: FieldKey?

    fun bind()

    fun showWarning(warning: String)

    fun hideWarning()

    /**
     * Implementations decide which parts of the row this affects.
     */
    fun setEnabled(enable: Boolean)
}
