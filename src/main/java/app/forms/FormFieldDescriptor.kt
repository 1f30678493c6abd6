/*
 * Pairs a field's name with the FormField describing its value type.
 */
package app.forms

import app.form.field.FormField

interface FormFieldDescriptor {
    val valueType: FormField
    val name: String
}
