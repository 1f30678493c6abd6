/*
 * Moshi adapter that unwraps and wraps an ApplicationLanguageValue in its JSON wrapper type.
 * Reading returns the wrapper's value field as the model, and writing puts the model back into a
 * new wrapper.
 */
package eu.fenrifen.core.models.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.fenrifen.core.models.ApplicationLanguageValue
import json.ApplicationLanguageValueJSON

/**
 * Serializes and deserializes [ApplicationLanguageValue]
 */
class ApplicationLanguageValueAdapter {
  @FromJson
  fun fromJson(modelJson: ApplicationLanguageValueJSON): ApplicationLanguageValue {
    // The when only narrows the wrapped value to one of its two subtypes. Each branch returns that
    // same object unchanged.
    return when (modelJson.value) {
      is ApplicationLanguageValue.BooleanValue -> modelJson.value as ApplicationLanguageValue.BooleanValue
      is ApplicationLanguageValue.StringValue -> modelJson.value as ApplicationLanguageValue.StringValue
    }
  }

  @ToJson
  fun toJson(model: ApplicationLanguageValue): ApplicationLanguageValueJSON {
    // Both branches build the same wrapper. Because the when is an expression with no else, adding
    // another subtype needs a branch here.
    return when (model) {
      is ApplicationLanguageValue.BooleanValue -> ApplicationLanguageValueJSON(model)
      is ApplicationLanguageValue.StringValue -> ApplicationLanguageValueJSON(model)
    }
  }
}
