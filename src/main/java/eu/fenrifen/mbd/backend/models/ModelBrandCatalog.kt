/*
 * Pairs a catalog type with its brands; ModelBrandCatalogJsonAdapter requires both when reading
 * JSON.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelBrand
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelBrandCatalog(
  val type: CatalogType,
  val brands: List<ModelBrand>
)
