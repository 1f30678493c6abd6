/*
 * Reads and writes ModelAdParams as a JSON object with the single key "params", whose value goes
 * through the ModelPubParams adapter from the supplied Moshi instance. fromJson skips unknown keys
 * and throws if params is null or never appears. toJson throws when given a null value and
 * otherwise writes that one key.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelAdParamsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAdParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("params")

  private val modelPubParamsAdapter: JsonAdapter<ModelPubParams> =
      moshi.adapter(ModelPubParams::class.java, emptySet(), "params")

  override fun fromJson(reader: JsonReader): ModelAdParams {
    var params: ModelPubParams? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "params" appears twice, the later value overwrites the earlier one, since the loop
        // simply reassigns the variable.
        0 -> params = modelPubParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
            "params", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelAdParams(
        params = params ?: throw Util.missingProperty("params", "params", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelAdParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("params")
    modelPubParamsAdapter.toJson(writer, value_.params)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ModelAdParams").append(')') }
}
