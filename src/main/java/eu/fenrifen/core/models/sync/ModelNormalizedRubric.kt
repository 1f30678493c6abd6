/*
 * Converts a decoded rubric node into a ModelRubric. Each property catalog code is resolved to a
 * CatalogType, and each catalog entry is merged with the matching already built ProductProperty
 * from the shared id map.
 */
package eu.fenrifen.core.models.sync

import app.catalog.ClassifiedTypeRepo
import app.classified.category.ProductProperty
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelRubric
import settings.UserSettings
import app.util.DescriptiveError

@JsonClass(generateAdapter = true)
class ModelNormalizedRubric(
    val id: Int,
    @Json(name = "parent_id")
    val parentId: Int,
    @Json(name = "rubric_id")
    val rubricId: Int,
    val title: String,
    @Json(name = "property_catalogs")
    val propertyCatalogs: List<ModelNormalizedCatalog>?,
) {
    fun toRubric(
        properties: Map<Int, ProductProperty>,
        classifiedTypeRepo: ClassifiedTypeRepo,
        configuration: UserSettings
    ): ModelRubric {
        // Catalogs without a known CatalogType throw, and a missing catalog list gives an empty
        // map. Properties absent from the map are dropped. If two catalogs resolve to the same
        // type, the later one replaces the earlier, because adding a pair to a map overwrites that
        // key.
        val catalogs = propertyCatalogs?.fold(
            emptyMap<CatalogType, List<ProductProperty>>()
        ) { acc, catalog ->
            val type = classifiedTypeRepo.findCatalogType(catalog.code)
                ?: throw DescriptiveError("Failed to decode CatalogType")
            acc + (type to catalog.properties.mapNotNull { property ->
                properties[property.id]?.let { property.mergeWith(it, properties) }
            })
        }?: emptyMap()
        // rubricId becomes the ModelRubric id and the image key, while this object's id (the node
        // in the rubric graph) goes to graphId.
        return ModelRubric(
            id = rubricId,
            graphId = id,
            title = title,
            thumbnail = configuration.getImageDescriptor(rubricId),
            propertyCatalogs = catalogs

        )
    }
}
