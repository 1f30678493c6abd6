/*
 * Reads and writes ModelMessagesFilter as a JSON object with the required string keys title, name
 * and value. fromJson matches keys through a fixed options table, keeps each value in a nullable
 * local and constructs the model after endObject, so the key order in the input does not matter.
 * toJson writes the three keys in the same order through one shared string adapter and rejects a
 * null model.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress(
  "DEPRECATION", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier",
  "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
public class ModelMessagesFilterJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessagesFilter>() {
  /**
   * The index order here drives the when branches in fromJson: title is 0, name 1, value 2, and
   * any other key -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  public override fun fromJson(reader: JsonReader): ModelMessagesFilter {
    var nullableTitleResult: String? = null
    var nullableNameResult: String? = null
    var nullableValueResult: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that is present with JSON null throws immediately, a key never seen throws
      // missingProperty after the object is closed, and a repeated key keeps its later value.
      when (reader.selectName(options)) {
        // title
        0 -> nullableTitleResult = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("title", "title", reader)
        // name
        1 -> nullableNameResult = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
            "name", reader)
        // value
        2 -> nullableValueResult = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("value__", "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader at the next key, so unrecognised
          // fields are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelMessagesFilter(
        title = nullableTitleResult ?: throw Util.missingProperty("title", "title", reader),
        name = nullableNameResult ?: throw Util.missingProperty("name", "name", reader),
        value = nullableValueResult ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModelMessagesFilter?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ModelMessagesFilter").append(')') }
}
