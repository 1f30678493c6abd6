/*
 * Converts between JSON and GetInsertionPriceListSubSentencesResponseDto. fromJson matches the
 * keys "renew" and "renewPrice" against `options`, reads both values through one shared
 * HelperParameterApiDTO adapter, skips unknown keys, and builds the DTO after the closing brace.
 * toJson writes both keys in the same order. The delegate is created once from the given Moshi and
 * reused on every call. Neither field is required, so any absent key simply yields null.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.fenrifen.helpermodal.network.api.HelperParameterApiDTO

class GetInsertionPriceListSubSentencesResponseDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetInsertionPriceListSubSentencesResponseDto>() {
  /**
   * Index 0 is "renew" and index 1 is "renewPrice", which must match the `when` branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("renew", "renewPrice")

  private val nullableHelperParameterApiDTOAdapter: JsonAdapter<HelperParameterApiDTO?> =
      moshi.adapter(HelperParameterApiDTO::class.java, emptySet(), "renew")

  /**
   * 66 is the exact length: 21 characters for "GeneratedJsonAdapter(", 44 for the class name and 1
   * for ')'.
   */
  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("GetInsertionPriceListSubSentencesResponseDto")
      append(')') }

  override fun fromJson(reader: JsonReader): GetInsertionPriceListSubSentencesResponseDto {
    reader.beginObject()
    // Both locals start as null, so absent keys stay null; if a key repeats, the last value wins.
    var renew: HelperParameterApiDTO? = null
    var renewPrice: HelperParameterApiDTO? = null
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          // Unknown name: skip it together with its value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> renew = nullableHelperParameterApiDTOAdapter.fromJson(reader)
        1 -> renewPrice = nullableHelperParameterApiDTOAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The arguments are positional, so their order must follow the constructor's declaration:
    // renew first, then renewPrice.
    return GetInsertionPriceListSubSentencesResponseDto(renew, renewPrice)
  }

  override fun toJson(writer: JsonWriter, value_: GetInsertionPriceListSubSentencesResponseDto?) {
    // A null DTO cannot be written directly; it must go through the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("renew")
    nullableHelperParameterApiDTOAdapter.toJson(writer, value_.renew)
    writer.name("renewPrice")
    nullableHelperParameterApiDTOAdapter.toJson(writer, value_.renewPrice)
    writer.endObject()
  }
}
