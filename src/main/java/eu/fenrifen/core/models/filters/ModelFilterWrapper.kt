/*
 * Holds an optional list of filters, read and written through Moshi.
 */
package eu.fenrifen.core.models.filters

import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelFilter

@JsonClass(generateAdapter = true)
class ModelFilterWrapper(
    val filters: List<ModelFilter>?,
)
