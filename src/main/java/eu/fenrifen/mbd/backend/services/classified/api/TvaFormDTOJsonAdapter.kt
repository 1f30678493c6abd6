/*
 * Converts between JSON objects and TvaFormDTO. fromJson matches "isNeeded", "moreInfoMessage" and
 * "value" against `options`. It reads the flag through a boxed, nullable Boolean adapter and both
 * strings through one shared String adapter, skips unknown names, and then builds the DTO. toJson
 * writes all three names in that same order. Every field is optional, so no missing-property check
 * exists.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TvaFormDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TvaFormDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("isNeeded", "moreInfoMessage",
      "value")

  /**
   * `javaObjectType` asks for the boxed Boolean type, which lets a JSON null or an absent key
   * yield null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isNeeded")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "moreInfoMessage")

  /**
   * 32 is the exact length: 21 characters for "GeneratedJsonAdapter(", 10 for "TvaFormDTO" and 1
   * for ')'.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("TvaFormDTO").append(')') }

  override fun fromJson(reader: JsonReader): TvaFormDTO {
    reader.beginObject()
    // An absent isNeeded stays null here and only becomes false later, in TvaFormDTO.toModel.
    var isNeeded: Boolean? = null
    var moreInfoMessage: String? = null
    var value: String? = null
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          // Unknown name: skip it together with its value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> isNeeded = nullableBooleanAdapter.fromJson(reader)
        1 -> moreInfoMessage = nullableStringAdapter.fromJson(reader)
        2 -> value = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The constructor arguments are positional and must keep the declaration order: isNeeded,
    // moreInfoMessage, value.
    return TvaFormDTO(isNeeded, moreInfoMessage, value)
  }

  override fun toJson(writer: JsonWriter, value_: TvaFormDTO?) {
    // A null DTO is rejected; writing a null needs the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isNeeded")
    nullableBooleanAdapter.toJson(writer, value_.isNeeded)
    writer.name("moreInfoMessage")
    nullableStringAdapter.toJson(writer, value_.moreInfoMessage)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
