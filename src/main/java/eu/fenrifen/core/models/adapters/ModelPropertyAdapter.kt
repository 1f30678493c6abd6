/*
 * Moshi adapter that reads ModelPropertyJSON into ProductProperty field by field. Along the way it
 * renames type, currency and reload to typeOrNull, currencyValue and reloadValue. Writing is not a
 * mirror of reading: a ProductProperty is written as its id alone.
 */
package eu.fenrifen.core.models.adapters

import app.classified.category.ProductProperty
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Serializes and deserializes a ModelProperty instance
 */
class ModelPropertyAdapter {
  @FromJson
  fun fromJson(modelJson: ModelPropertyJSON): ProductProperty {
    return ProductProperty(
      id = modelJson.id,
      code = modelJson.code,
      title = modelJson.title,
      typeOrNull = modelJson.type,
      currencyValue = modelJson.currency,
      onlyForPro = modelJson.onlyForPro,
      mandatory = modelJson.mandatory,
      reloadValue = modelJson.reload,
      min = modelJson.min,
      max = modelJson.max,
      unit = modelJson.unit,
      dependencyProperty = modelJson.dependencyProperty,
      values = modelJson.values,
      sectionTitle = modelJson.sectionTitle,
      helpType = modelJson.helpType,
      helpText = modelJson.helpText,
      helpName = modelJson.helpName
    )
  }

  /**
   * The output is just the Int id, or null when the property has none. None of the other fields
   * are written.
   */
  @ToJson
  fun toJson(model: ProductProperty): Int? {
    return model.id
  }
}
