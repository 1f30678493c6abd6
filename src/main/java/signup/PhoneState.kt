/*
 * Sealed states of a phone-entry flow. Some are bare markers with no data; others carry a loaded
 * model with its email, chosen prefix codes, a map of validation messages, region choices, or a
 * failure code with its error.
 */
package signup

import app.classified.category.SelectableValue
import app.form.field.UserIds

sealed class PhoneState {

    object Idle : PhoneState()

    object Reset : PhoneState()

    object Dismissed : PhoneState()

    class ModelLoaded(val email: String, val model: UserIds) : PhoneState()

    class PrefixSelected(val phonePrefixCode: String, val mobilePrefixCode: String, val prefixValue: String) : PhoneState()

    class ValidationErrors(val errorMap: Map<String, String>) : PhoneState()

    class RegionsLoaded(val code: String, val regions: List<SelectableValue>) : PhoneState()

    class Failed(val code: String, private val error: Error) : PhoneState()
}
