/*
 * Converts SubmitQuotationFormResponseApiDTO to and from a JSON object with a single nullable id
 * field. fromJson matches only the name id and hands its value to a boxed Int adapter; every other
 * key is skipped. toJson writes the id back under the same name.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubmitQuotationFormResponseApiDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubmitQuotationFormResponseApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): SubmitQuotationFormResponseApiDTO {
    var id: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null and a missing id both leave id null, without raising an error.
        0 -> id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys such as extra server fields are dropped here, so the result never depends
          // on them.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubmitQuotationFormResponseApiDTO(
        id = id)
  }

  override fun toJson(writer: JsonWriter, value_: SubmitQuotationFormResponseApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)

    writer.endObject()
  }

  /**
   * The capacity of 55 is 21 for the prefix, 33 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(55) {
    append("GeneratedJsonAdapter(").append("SubmitQuotationFormResponseApiDTO").append(')')
  }
}
