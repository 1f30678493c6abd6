/*
 * Converts between a JSON object with one required string key "min" and a ModelAppInfo, reading
 * through Moshi's JsonReader and writing through JsonWriter. fromJson keeps the value in a local
 * and builds the model only after the object closes, so a missing or null "min" throws instead of
 * producing a partial object.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("DEPRECATION")
class ModelAppInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAppInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("min")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "min")

  public override fun fromJson(reader: JsonReader): ModelAppInfo {
    var minVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matching name in options, or -1 for any other key, so
      // an extra key such as "max" is skipped.
      when (reader.selectName(options)) {
        0 -> minVersion = stringAdapter.fromJson(reader) ?: throw unexpectedNull("min",
            "min", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelAppInfo(
      min = minVersion ?: throw missingProperty("min", "min", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModelAppInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("min")
    stringAdapter.toJson(writer, value_.min)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ModelAppInfo").append(')') }
}
