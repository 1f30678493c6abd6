/*
 * Reads and writes ModelTextButton as a JSON object with the required string keys text and button,
 * both served by one string adapter. fromJson accepts the keys in any order and skips unknown
 * ones, then checks that both are present once the object is closed, while toJson always emits
 * text before button.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelTextButtonJsonAdapter(moshi: Moshi) : JsonAdapter<ModelTextButton>() {
  /**
   * selectName returns 0 for text and 1 for button, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "button")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  override fun fromJson(reader: JsonReader): ModelTextButton {
    var text: String? = null
    var button: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here, and a duplicate key keeps the later value.
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        1 -> button = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("button", "button",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelTextButton(
        text = text ?: throw Util.missingProperty("text", "text", reader),
        button = button ?: throw Util.missingProperty("button", "button", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelTextButton?) {
    // Null input is refused rather than written as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("button")
    stringAdapter.toJson(writer, value_.button)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("ModelTextButton").append(')')
  }
}
