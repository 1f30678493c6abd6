package app.forms

import app.classified.category.FormField

/**
 * A field's name paired with its FormField value type.
 */
interface FormFieldDescriptor {
    val valueType: FormField
    val name: String
}
