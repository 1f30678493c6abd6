package eu.fenrifen.core.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A brand of the synced brand list, with the rubrics it is listed under and, for each rubric, the
 * classified-type ids it applies to. BrandCatalogIndex indexes these.
 */
@JsonClass(generateAdapter = true)
class ModelNormalizedBrand(
    val id: Int,
    val name: String,
    @Json(name = "brand_rubrics")
    val brandRubrics: List<ModelNormalizedBrandRubric>,
)

@JsonClass(generateAdapter = true)
class ModelNormalizedBrandRubric(
    val id: Int,
    @Json(name = "type_ids")
    val typeIds: List<Int>,
)
