package form

import app.form.field.FormField as FieldModel

/**
 * A field of a form as the server describes it; toModel gives the field the form engine shows.
 */
interface FormField {
    fun toModel(): FieldModel
}
