package eu.fenrifen.core.models.adapters

import app.classified.price.ParameterType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelPropertyValue

/**
 * Data Transfer Object (DTO) for a filter
 */
@JsonClass(generateAdapter = true)
class ModelFilterJSON(
  val id: String,
  val type: ParameterType,
  val values: List<ModelPropertyValue>?,
  val advanced: Boolean?,
  val reload: Boolean?,
  val editable: Boolean?,
  val currency: Boolean?,
  val title: String?,
  val min: Long?,
  val max: Long?,
  @Json(name = "depend_of")
  val dependencyId: String? = null,
  @Json(name = "selected")
  val selected: Boolean?,
  val autocomplete: Boolean?,
  @Json(name = "api_url")
  val autocompleteUrl: String?,
  @Json(name = "section_title")
  val sectionTitle: String?
)
