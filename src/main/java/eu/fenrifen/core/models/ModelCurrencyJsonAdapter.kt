/*
 * Converts ModelCurrency to and from a JSON object with required non-null keys "code" and
 * "symbol". fromJson accepts the keys in any order and skips unknown ones. It throws
 * unexpectedNull on an explicit null and missingProperty on an absent key once the object has been
 * read. toJson writes code, then symbol.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelCurrencyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelCurrency>() {
  /**
   * The order here defines the branch indices 0 and 1 used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "symbol")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  override fun fromJson(reader: JsonReader): ModelCurrency {
    reader.beginObject()
    var code: String? = null
    var symbol: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for code throws here rather than leaving code unset, which would otherwise
        // surface later as a missing-property error.
        0 -> code = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> symbol = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("symbol", "symbol", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are checked only after endObject, so a missing key is reported even if unknown
    // keys followed it.
    return ModelCurrency(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelCurrency?) {
    // Null input throws; wrapping with nullSafe() lets null be written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("symbol")
    stringAdapter.toJson(writer, value_.symbol)
    writer.endObject()
  }

  /**
   * 35 is the length of "GeneratedJsonAdapter(ModelCurrency)".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ModelCurrency").append(')') }
}
