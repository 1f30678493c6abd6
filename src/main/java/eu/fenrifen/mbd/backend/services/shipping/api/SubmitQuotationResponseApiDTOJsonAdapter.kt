/*
 * Converts SubmitQuotationResponseApiDTO to and from a JSON object with the keys message and
 * need_login. fromJson matches names against the options table and sends each value to a nullable
 * String or boxed Boolean delegate from Moshi. Unknown keys are skipped, and missing keys leave
 * their field null. toJson writes both fields back in the same order.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubmitQuotationResponseApiDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubmitQuotationResponseApiDTO>() {
  /**
   * Index 0 maps to message and index 1 maps to need_login in the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "need_login")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "needLogin")

  override fun fromJson(reader: JsonReader): SubmitQuotationResponseApiDTO {
    var message: String? = null
    var needLogin: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        // The boxed Boolean adapter accepts JSON null, so "need_login": null yields null instead
        // of throwing.
        1 -> needLogin = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and the value are both skipped so that the next hasNext call sees a fresh
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubmitQuotationResponseApiDTO(
        message = message,
        needLogin = needLogin)
  }

  override fun toJson(writer: JsonWriter, value_: SubmitQuotationResponseApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)

    writer.name("need_login")
    // The Kotlin property needLogin is written under the snake_case key, matching its @Json name.
    nullableBooleanAdapter.toJson(writer, value_.needLogin)

    writer.endObject()
  }

  /**
   * The capacity of 51 is 21 for the prefix, 29 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("SubmitQuotationResponseApiDTO").append(')')
  }
}
