/*
 * Moshi adapter that converts between ModelFilter and its transfer type ModelFilterJSON. Reading
 * copies every field one to one, and only title gets a fallback. Writing does not copy the model's
 * values. Instead it rebuilds values from the filter's current property value, so the JSON carries
 * at most the one selected entry.
 */
package eu.fenrifen.core.models.adapters

import app.classified.price.toPropertyValue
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
    // A missing title falls back to "N/A".
    return ModelFilter(
      id = modelJson.id,
      type = modelJson.type,
      values = modelJson.values,
      advanced = modelJson.advanced,
      reload = modelJson.reload,
      editable = modelJson.editable,
      currency = modelJson.currency,
      title = modelJson.title ?: "N/A",
      min = modelJson.min,
      max = modelJson.max,
      dependencyId = modelJson.dependencyId,
      selected = modelJson.selected,
      autocomplete = modelJson.autocomplete,
      autocompleteUrl = modelJson.autocompleteUrl,
      sectionTitle = modelJson.sectionTitle
    )
  }

  @ToJson
  fun toJson(model: ModelFilter): ModelFilterJSON {
    // The filter's value is written back as `values`.
    val filterValue = model.toPropertyValue()
    // asText may give null, and toPropertyValue may too. In either case filterValues below stays
    // null, and values is written as null.
    val selectedValue = filterValue?.asText()

    // For example, a filter titled "Price" whose value text is "100" becomes a one-element list:
    // ModelPropertyValue("Price", "100", null).
    val filterValues =
      if (filterValue != null && selectedValue != null) arrayListOf(
        ModelPropertyValue(
          model.title,
          selectedValue,
          null
        )
      )
      else null

    // id is taken from model.identifier. fromJson fills the constructor parameter id from the JSON
    // id, so the two must carry the same value.
    return ModelFilterJSON(
      id = model.identifier,
      type = model.type,
      values = filterValues,
      advanced = model.advanced,
      reload = model.reload,
      editable = model.editable,
      currency = model.currency,
      title = model.title,
      min = model.min,
      max = model.max,
      dependencyId = model.dependencyId,
      selected = model.selected,
      autocomplete = model.autocomplete,
      autocompleteUrl = model.autocompleteUrl,
      sectionTitle = model.sectionTitle
    )
  }
}
