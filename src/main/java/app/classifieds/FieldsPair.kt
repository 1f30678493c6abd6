package app.classifieds

import app.form.field.FormField
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * Holds two separate form field lists; xiti is private and not exposed.
 */
class FieldsPair(
    val fields1: List<FormField>,
    val fields2: List<FormField>,
    private val xiti: ModelXiti?,
)
