/*
 * Holds one rubric's brand catalogs, read from the JSON keys id and brand_catalogs, and picks out
 * the brands of a given catalog type.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelBrand

@JsonClass(generateAdapter = true)
class ModelSyncBrands(
		@Json(name = "id")
		val rubricId: Int,
		@Json(name = "brand_catalogs")
		val brandCatalogs: List<ModelBrandCatalog>,
		val syncDate: String?
) {
	/**
	 * Returns the brands of the first catalog whose type matches, or null when none matches.
	 */
	fun brandsForType(type: CatalogType): List<ModelBrand>? {
		return brandCatalogs.firstOrNull { it.type == type }?.brands
	}
}
