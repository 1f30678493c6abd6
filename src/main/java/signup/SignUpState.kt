/*
 * Sign-up screen states: loaded form fields, or a load error.
 */
package signup

import app.form.field.FormField

sealed class SignUpState {
    class Loaded(val parameters: List<FormField>) : SignUpState()
    class Error(private val error: kotlin.Error): SignUpState()
}
