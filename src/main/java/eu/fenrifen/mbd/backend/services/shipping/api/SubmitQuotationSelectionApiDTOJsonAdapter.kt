/*
 * Converts SubmitQuotationSelectionApiDTO to and from JSON and enforces its non-null carriers
 * list. fromJson reads the carriers key into a List<Int> through a delegate from Moshi and skips
 * unknown keys. It rejects an explicit null value as soon as it is read, and rejects an absent key
 * after the object closes. toJson writes the list back under carriers.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubmitQuotationSelectionApiDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubmitQuotationSelectionApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("carriers")

  /**
   * The element type is boxed Integer, since the list holds objects on the JVM.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "carriers")

  override fun fromJson(reader: JsonReader): SubmitQuotationSelectionApiDTO {
    var carriers: List<Int>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          carriers = listOfIntAdapter.fromJson(reader)
          // An explicit "carriers": null throws here, naming both the property and the JSON key,
          // before the rest of the object is read.
          if (carriers == null) {
            throw Util.unexpectedNull("carriers", "carriers", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Carriers is still null at this point only if the key never appeared, for example in {} or
    // {"other":1}, and that case throws a missing-property error.
    return SubmitQuotationSelectionApiDTO(
        carriers = carriers ?: throw Util.missingProperty("carriers", "carriers", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: SubmitQuotationSelectionApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("carriers")
    listOfIntAdapter.toJson(writer, value_.carriers)

    writer.endObject()
  }

  /**
   * The capacity of 52 is 21 for the prefix, 30 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(").append("SubmitQuotationSelectionApiDTO").append(')')
  }
}
