/*
 * Converts a ModelClassifiedUrgent to and from a JSON object with the keys display and label.
 * fromJson fills two nullable locals from whatever keys appear, skips any others, and builds the
 * model, while toJson writes both keys in a fixed order. Both fields are optional, so an empty
 * object yields a model with both values null.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelClassifiedUrgentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelClassifiedUrgent>() {

  /**
   * Index order here drives fromJson: selectName returns 0 for display and 1 for label, or -1 for
   * any other key.
   */
  private val options: Options = Options.of(DISPLAY, LABEL)

  /**
   * The boxed Boolean type is requested so that a JSON null can come back as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(), DISPLAY)

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), LABEL)

  override fun fromJson(reader: JsonReader): ModelClassifiedUrgent {
    var displayMutable: Boolean? = null
    var labelMutable: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayMutable = nullableBooleanAdapter.fromJson(reader)
        1 -> labelMutable = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelClassifiedUrgent(
      display = displayMutable,
      label = labelMutable
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelClassifiedUrgent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name(DISPLAY)
    nullableBooleanAdapter.toJson(writer, value.display)
    writer.name(LABEL)
    nullableStringAdapter.toJson(writer, value.label)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("ModelClassifiedUrgent").append(')')
  }

  private companion object {
    private const val DISPLAY: String = "display"
    private const val LABEL: String = "label"
  }
}
