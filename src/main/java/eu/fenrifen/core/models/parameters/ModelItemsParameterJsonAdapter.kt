/*
 * Converts ModelItemsParameter to and from a JSON object with the keys type and items. type goes
 * to rawType through whichever ParameterType adapter the given Moshi instance supplies. items is
 * decoded by a list adapter that hands each element to ModelItem's adapter. items must be present
 * and non-null, while type may be missing.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.internal.Util
import app.classified.price.ParameterType

class ModelItemsParameterJsonAdapter(moshi: Moshi) : JsonAdapter<ModelItemsParameter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "items")

  private val nullablePropertyTypeAdapter: JsonAdapter<ParameterType?> = moshi.adapter(ParameterType::class.java, emptySet(), "type")

  /**
   * The parameterized type List<ModelItem> makes Moshi build a list adapter that delegates to
   * ModelItem's adapter for each element.
   */
  private val listOfModelItemAdapter: JsonAdapter<List<ModelItem>> = moshi.adapter(
    newParameterizedType(
      List::class.java,
      ModelItem::class.java
    ), emptySet(), "items"
    )

  override fun fromJson(reader: JsonReader): ModelItemsParameter {
    var type: ParameterType? = null
    var items: List<ModelItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing or null type leaves rawType null, which the model later reports as UNDEFINED.
        0 -> type = nullablePropertyTypeAdapter.fromJson(reader)
        1 -> items = listOfModelItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "items", "items", reader
          )
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    return ModelItemsParameter(
      rawType = type,
      items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelItemsParameter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    // Writes rawType, not type, so a parameter decoded without a type is written back without one
    // rather than as UNDEFINED.
    nullablePropertyTypeAdapter.toJson(writer, value_.rawType)
    writer.name("items")
    listOfModelItemAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(")
    append("ModelItemsParameter")
    append(')')
  }
}
