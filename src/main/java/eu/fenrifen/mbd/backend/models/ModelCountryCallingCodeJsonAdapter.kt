/*
 * Reads and writes ModelCountryCallingCode as a JSON object with three required string keys,
 * "code", "name" and "calling_code", using one shared String adapter for all of them. fromJson
 * gathers the values into locals and constructs the model only after endObject, so a missing or
 * null key throws. toJson writes the same three keys, so its output read back by fromJson restores
 * the same values.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("DEPRECATION")
class ModelCountryCallingCodeJsonAdapter(moshi: Moshi) : JsonAdapter<ModelCountryCallingCode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "calling_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): ModelCountryCallingCode {
    var code: String? = null
    var name: String? = null
    var callingCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        2 -> callingCode = stringAdapter.fromJson(reader) ?: throw unexpectedNull("callingCode",
            "calling_code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The JSON "code" feeds the constructor's code parameter, which the model stores as
    // countryCode; its code property returns the calling code instead.
    return ModelCountryCallingCode(
      code = code ?: throw missingProperty("code", "code", reader),
      name = name ?: throw missingProperty("name", "name", reader),
      callingCode = callingCode ?: throw missingProperty("callingCode", "calling_code", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ModelCountryCallingCode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    // countryCode is written here rather than value_.code, which would emit the calling code under
    // "code" and swap values on a round trip.
    stringAdapter.toJson(writer, value_.countryCode)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("calling_code")
    stringAdapter.toJson(writer, value_.callingCode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ModelCountryCallingCode").append(')') }
}
