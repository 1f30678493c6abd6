package eu.fenrifen.mbd.backend.models.publish

import app.catalog.ClassifiedTypeRepo
import app.classified.category.ProductProperty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.xiti.ModelXiti

/**
 * A rubric as the posting wizard loads it (rubrics/{id}.json): its tree with the properties of each
 * catalog, and the tracking block of the description step.
 */
@JsonClass(generateAdapter = true)
class ModelPublishRubric(
    @Json(name = "rubric_tree")
    val rubricTree: ModelPublishRubricTree?,
    @Json(name = "xiti")
    val xitiParams: ModelXiti?,
) {
    /**
     * The properties of the catalog whose classified-type id maps to [catalogType], or null when
     * the tree has none.
     */
    fun propertiesFor(catalogType: CatalogType, classifiedTypeRepo: ClassifiedTypeRepo): List<ProductProperty>? =
        rubricTree?.propertyCatalogs
            ?.firstOrNull { classifiedTypeRepo.findCatalogType(it.code) == catalogType }
            ?.properties
}

@JsonClass(generateAdapter = true)
class ModelPublishRubricTree(
    val id: Int,
    val title: String?,
    @Json(name = "property_catalogs")
    val propertyCatalogs: List<ModelPublishCatalog>?,
)

@JsonClass(generateAdapter = true)
class ModelPublishCatalog(
    val code: Int,
    val properties: List<ProductProperty>,
)
