/*
 * Converts ModelOptionEdition to and from a JSON object with the keys option_type_id, item_id and
 * config, in the shape of a Moshi codegen adapter. Reading matches each key against a prebuilt
 * options table and hands the value to an Int adapter or a Map<String, Any> adapter. The required
 * ids are checked only after the whole object has been consumed.
 */
package eu.fenrifen.core.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ModelOptionEditionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionEdition>() {

  /**
   * The positions here are the numbers that selectName returns below, so reordering the names
   * changes which branch handles each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("option_type_id",
      "item_id",
      "config")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "optionTypeId")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter<Map<String, Any>?>(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "config")

  override fun fromJson(reader: JsonReader): ModelOptionEdition {
    var optionTypeId: Int? = null
    var itemId: Int? = null
    var config: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required id throws unexpectedNull here, while an absent key
        // is caught after the loop by missingProperty.
        0 ->
            optionTypeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionTypeId",
                "option_type_id", reader)
        1 ->
            itemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId",
                "item_id", reader)
        // Config is optional: a JSON null or an absent key both leave it null.
        2 -> config = nullableMapOfStringAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelOptionEdition(
        optionTypeId = optionTypeId ?: throw Util.missingProperty("optionTypeId", "option_type_id",
            reader),
        itemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
        config = config
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelOptionEdition?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("option_type_id")
    intAdapter.toJson(writer, value_.optionTypeId)
    writer.name("item_id")
    intAdapter.toJson(writer, value_.itemId)
    writer.name("config")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.config)
    writer.endObject()
  }

  /**
   * Returns a fixed label for the adapter itself, not for any value it converts.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ModelOptionEdition").append(')') }
}
