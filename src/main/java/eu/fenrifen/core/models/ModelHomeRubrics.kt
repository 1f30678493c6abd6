/*
 * Holds the required top and latest rubric lists, read through a generated Moshi adapter.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelHomeRubrics(
        val top: List<ModelRubric>,
        val latest: List<ModelRubric>
)
