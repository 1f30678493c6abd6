package eu.fenrifen.core.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelRubricFacet

/**
 * The synced rubric tree in normalized form: values, properties and rubric nodes refer to each
 * other by id. Facets are keyed by rubric id as text. RubricRepository2 builds its indexes from it.
 */
@JsonClass(generateAdapter = true)
class ModelNormalizedRubrics(
    @Json(name = "property_values")
    val propertyValues: List<ModelNormalizedPropertyValue>,
    val properties: List<ModelNormalizedProperty>,
    val rubrics: List<ModelNormalizedRubric>,
    val facets: Map<String, List<ModelNormalizedFacet>> = emptyMap(),
)

@JsonClass(generateAdapter = true)
class ModelNormalizedFacet(
    @Json(name = "rubric_id")
    val rubricId: Int,
    val title: String,
    @Json(name = "property_code")
    val propertyCode: String,
    val value: Int,
) {
    fun toRubricFacet(): ModelRubricFacet = ModelRubricFacet(rubricId, title, propertyCode, value)
}
