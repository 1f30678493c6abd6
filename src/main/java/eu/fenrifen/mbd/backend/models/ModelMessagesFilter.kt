/*
 * Holds one message filter entry (title, name, value) read from JSON and turns it into the core
 * ModelFilter type, with a single string option whose first two fields are both set to value.
 */
package eu.fenrifen.mbd.backend.models

import app.classified.price.ParameterType

import com.squareup.moshi.JsonClass

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue

@JsonClass(generateAdapter = true)
class ModelMessagesFilter (
  val title: String,
  val name: String,
  val value: String
) {
    fun toModelFilter(): ModelFilter {
        return ModelFilter(
            name,
            ParameterType.STRING,
            listOf(ModelPropertyValue(value, value, "")),
            false,
            false,
            isValueEmpty(this),
            false,
            title,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Returns true only when value is the empty string: "" gives true and "x" gives false.
     */
    private fun isValueEmpty(filter: ModelMessagesFilter): Boolean {
        return filter.value.isNullOrEmpty()
    }
}
