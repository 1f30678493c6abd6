package eu.fenrifen.core.models.adapters

import properties.toPropertyValue
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue

/**
 * Serializes and deserializes a ModelFilter instance
 */
class ModelFilterAdapter {
  @FromJson
  fun fromJson(modelJson: ModelFilterJSON): ModelFilter {
    // Incoming `values` become `options`, and `value` always starts out null. A missing title
    // falls back to "N/A".
    return ModelFilter(
      identifier = modelJson.id,
      type = modelJson.type,
      options = modelJson.values,
      isAdvanced = modelJson.advanced,
      isReload = modelJson.reload,
      isEditable = modelJson.editable,
      currency = modelJson.currency,
      title = modelJson.title ?: "N/A",
      min = modelJson.min,
      max = modelJson.max,
      dependent = modelJson.dependencyId,
      value = null,
      isSelected = modelJson.selected,
      isAutocomplete = modelJson.autocomplete,
      autocompleteUrl = modelJson.autocompleteUrl,
      sectionTitle = modelJson.sectionTitle
    )
  }

  @ToJson
  fun toJson(model: ModelFilter): ModelFilterJSON {
    // The filter's value is written back as `values`, not as `options`.
    val filterValue = model.toPropertyValue()
    val selectedValue = filterValue?.asText()

    // The list holds one entry, titled with the filter title, and only when the text is non-null.
    // Otherwise `values` is null.
    val filterValues =
      if (filterValue != null && selectedValue != null) arrayListOf(
        ModelPropertyValue(
          model.title,
          selectedValue,
          null
        )
      )
      else null

    return ModelFilterJSON(
      id = model.identifier,
      type = model.type,
      values = filterValues,
      advanced = model.isAdvanced,
      reload = model.isReload,
      editable = model.isEditable,
      currency = model.currency,
      title = model.title,
      min = model.min,
      max = model.max,
      dependencyId = model.dependent,
      selected = model.isSelected,
      autocomplete = model.isAutocomplete,
      autocompleteUrl = model.autocompleteUrl,
      sectionTitle = model.sectionTitle
    )
  }
}
