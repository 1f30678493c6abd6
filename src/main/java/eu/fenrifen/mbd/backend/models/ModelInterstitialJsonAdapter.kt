/*
 * Converts a ModelInterstitial to and from a JSON object with the single key "params", whose value
 * goes through the adapter Moshi provides for ModelPubParams. Unknown keys are skipped on read,
 * and writing emits just that one key.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import eu.fenrifen.core.models.ModelPubParams
import java.io.IOException

class ModelInterstitialJsonAdapter(moshi: Moshi) : JsonAdapter<ModelInterstitial>() {

  /**
   * Positions in this list are the case numbers in fromJson's when, so 0 stands for "params".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("params")

  private val modelPubParamsAdapter: JsonAdapter<ModelPubParams?>
      = moshi.adapter(ModelPubParams::class.java, emptySet(), "params")

  override fun fromJson(reader: JsonReader): ModelInterstitial {
    reader.beginObject()
    var params: ModelPubParams? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          params = modelPubParamsAdapter.fromJson(reader)
          // An explicit JSON null for "params" fails here at once, while an absent key is caught
          // after the loop by missingProperty; if the key repeats, the last value wins.
          if (params == null) {
            throw Util.unexpectedNull("params", "params", reader)
          }
        }
      }
    }
    reader.endObject()
    return ModelInterstitial(
      params = params ?: throw Util.missingProperty("params", "params", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: ModelInterstitial?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("params")
    modelPubParamsAdapter.toJson(writer, value_.params)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("ModelInterstitial").append(')')
  }
}
