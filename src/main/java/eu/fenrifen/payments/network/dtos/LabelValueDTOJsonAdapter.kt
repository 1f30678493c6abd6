/*
 * Converts LabelValueDTO to and from a JSON object holding two required, non-null strings, "label"
 * and "value". Reading stores each matched string in a local, skips unknown keys and builds the
 * DTO only after the closing brace. Writing emits both keys in a fixed order.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class LabelValueDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LabelValueDTO>() {
  /**
   * The indices drive the when in fromJson: 0 is "label" and 1 is "value", so reordering this list
   * changes which field receives which string.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  override fun fromJson(reader: JsonReader): LabelValueDTO {
    reader.beginObject()
    var label: String? = null
    var value_: String? = null
    // A JSON null for either key throws at once, while a key that never appears throws
    // missingProperty only after endObject.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = stringAdapter.fromJson(reader) ?: throw unexpectedNull("label", "label",
              reader)
        }
        1 -> {
          value_ = stringAdapter.fromJson(reader) ?: throw unexpectedNull("value__", "value",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LabelValueDTO(
      label = label ?: throw missingProperty("label", "label", reader),
      value = value_ ?: throw missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LabelValueDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * The capacity of 35 is the exact length of the built text: 21 for the prefix, 13 for the name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LabelValueDTO").append(')')
    }
}
