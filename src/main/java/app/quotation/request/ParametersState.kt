/*
 * Result of loading the parameters: the fields with their values, or a failure object that carries
 * nothing.
 */
package app.quotation.request

import app.form.field.FormField
import app.classified.price.FormValue
import app.classified.price.ParameterItem2

sealed class ParametersState {
    class ParametersLoaded(
        val parameters: List<FormField>,
        val values: LinkedHashMap<ParameterItem2, FormValue>
    ) : ParametersState()

    object ParametersFailed : ParametersState()
}
