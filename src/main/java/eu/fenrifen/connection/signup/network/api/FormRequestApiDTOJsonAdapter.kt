/*
 * Reads and writes FormRequestApiDTO as a JSON object with one required field, form, whose value
 * is handed whole to a Moshi adapter for Map<String, Any>.
 */
package eu.fenrifen.connection.signup.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FormRequestApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormRequestApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("form")

  /**
   * Values of type Any go through Moshi's generic object adapter, so a nested {"age":3} reads back
   * as a map holding the Double 3.0.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "form")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FormRequestApiDTO").append(')') 
      }

  public override fun fromJson(reader: JsonReader): FormRequestApiDTO {
    var form: Map<String, Any>? = null
    // Keys other than form are skipped, so only form affects the result.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> form = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("form", "form", reader)
      }
    }
    reader.endObject()
    // A missing form key throws a missing-property error; a form set to JSON null throws
    // unexpectedNull instead.
    return FormRequestApiDTO(
      form = form ?: throw Util.missingProperty("form", "form", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FormRequestApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("form")
    mapOfStringAnyAdapter.toJson(writer, value_.form)
    writer.endObject()
  }
}
