/*
 * Reads and writes ModelHome as a JSON object holding one required nested object under the key
 * "interstitiel", delegating that object to the ModelInterstitial adapter from the supplied Moshi.
 * Errors name both the Kotlin property interstitial and the JSON key, so a missing key reports
 * interstitial together with "interstitiel".
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("DEPRECATION")
class ModelHomeJsonAdapter(moshi: Moshi) : JsonAdapter<ModelHome>() {
  /**
   * This key must match the one passed to writer.name; renaming only one makes fromJson skip the
   * key and throw missingProperty.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("interstitiel")

  private val modelInterstitialAdapter: JsonAdapter<ModelInterstitial> =
      moshi.adapter(ModelInterstitial::class.java, emptySet(), "interstitial")

  public override fun fromJson(reader: JsonReader): ModelHome {
    var interstitial: ModelInterstitial? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws immediately; the nested object itself is parsed by the
        // ModelInterstitial adapter.
        0 -> interstitial = modelInterstitialAdapter.fromJson(reader) ?: throw unexpectedNull(
            "interstitial", "interstitiel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelHome(
      interstitial = interstitial ?: throw missingProperty("interstitial", "interstitiel", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModelHome?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interstitiel")
    modelInterstitialAdapter.toJson(writer, value_.interstitial)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ModelHome").append(')') }
}
