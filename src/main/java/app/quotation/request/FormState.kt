/*
 * One state: the delivery fields to display, with the current value map.
 */
package app.quotation.request

import app.form.field.FormField
import app.classified.price.FormValue
import app.classified.price.ParameterItem2

sealed class FormState {
    class FormLoaded(
        val parameters: List<FormField>,
        val values: LinkedHashMap<ParameterItem2, FormValue>
    ) : FormState()
}
