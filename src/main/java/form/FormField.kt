package form

import app.form.field.FormField as FormFieldModel

/**
 * A form field as the server describes it; toModel gives the field the form screens show.
 */
interface FormField {
    fun toModel(): FormFieldModel
}
