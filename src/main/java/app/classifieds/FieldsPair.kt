/*
 * Bundles equipment and delivery form fields with an optional ModelXiti value.
 */
package app.classifieds

import app.form.field.FormField
import eu.fenrifen.core.models.xiti.ModelXiti

class FieldsPair(
    val equipmentFields: List<FormField>,
    val deliveryFields: List<FormField>,
    private val xiti: ModelXiti?,
)
