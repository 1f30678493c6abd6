/*
 * Contract each field row implements: the owner assigns key, value and listener, then calls bind()
 * to render them.
 */
package app.ui.fields

import app.classified.price.ParameterItem2
import app.classified.price.FormValue

interface ParameterItem {

    var value: FormValue?
    var listener: ParameterListener?

    var key: ParameterItem2?

    fun bind()

    fun showWarning(warning: String)

    fun hideWarning()

    fun setEnabled(enable: Boolean)
}
