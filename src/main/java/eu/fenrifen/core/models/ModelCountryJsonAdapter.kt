/*
 * Converts ModelCountry to and from a JSON object with keys "code" and "name", both required and
 * non-null. fromJson reads the keys in any order and skips unknown ones. A present null fails with
 * unexpectedNull and an absent key fails with missingProperty after the object closes. toJson
 * writes code, then name.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelCountryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelCountry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "name")

  /**
   * One non-null String adapter is shared by both fields; a JSON null comes back as null and is
   * turned into an exception at each use.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  override fun fromJson(reader: JsonReader): ModelCountry {
    reader.beginObject()
    var code: String? = null
    var name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Rejects "code": null immediately, while the reader still points at the offending value.
        0 -> code = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} fails on code first, since the elvis checks run in argument order.
    return ModelCountry(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelCountry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  /**
   * 34 is the length of "GeneratedJsonAdapter(ModelCountry)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ModelCountry").append(')') }
}
