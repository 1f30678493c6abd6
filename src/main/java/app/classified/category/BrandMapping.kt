/*
 * Converts each brand of a list to a property value, keeping order.
 */
package app.classified.category

import eu.fenrifen.core.models.ModelBrand

fun List<ModelBrand>.toPropertyValues () = map { it.toPropertyValue() }
