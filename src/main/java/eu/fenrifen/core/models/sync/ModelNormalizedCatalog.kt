package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonClass

/**
 * One catalog of a normalized rubric: the classified-type id (resolved to a CatalogType through
 * ClassifiedTypeRepo) and the properties listed for it.
 */
@JsonClass(generateAdapter = true)
class ModelNormalizedCatalog(
    val code: Int,
    val properties: List<ModelNormalizedProperty>,
)
