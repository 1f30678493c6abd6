/*
 * Reads and writes SignUpFormApiDTO JSON through Moshi. fromJson looks for "fields" and "xiti",
 * parses the field list with a list adapter whose elements go to SignUpFormFieldsApiDTO's own
 * adapter, parses xiti with a nullable adapter, and skips unknown keys. The list is required, but
 * xiti may be absent or null. toJson writes both keys in the same order as options.
 */
package eu.fenrifen.connection.signup.network.api

import eu.fenrifen.core.models.xiti.dto.XitiApiDTO

import kotlin.collections.emptySet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class SignUpFormApiDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignUpFormApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fields", "xiti")

  /**
   * Built from a parameterized List<SignUpFormFieldsApiDTO> type so Moshi resolves the element
   * adapter for each entry, including nested dependency fields.
   */
  private val listOfSignUpFormFieldsApiDTOAdapter: JsonAdapter<List<SignUpFormFieldsApiDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SignUpFormFieldsApiDTO::class.java),
      emptySet(), "fields")

  private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> = moshi.adapter(XitiApiDTO::class.java,
      emptySet(), "xiti")

  override fun toString(): String = "GeneratedJsonAdapter(SignUpFormApiDTO)"

  override fun fromJson(reader: JsonReader): SignUpFormApiDTO {
    var fields: List<SignUpFormFieldsApiDTO>? = null
    var xiti: XitiApiDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          // An explicit "fields": null throws here; an empty array is accepted as an empty list.
          0 -> fields = listOfSignUpFormFieldsApiDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields",
              "fields", reader)
          // A null xiti is stored as is and never throws.
          1 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // A body without "fields" fails here, while a missing xiti leaves the DTO's xiti null.
    return SignUpFormApiDTO(
        fields = fields ?: throw Util.missingProperty("fields", "fields", reader),
        xiti = xiti
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignUpFormApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fields")
    listOfSignUpFormFieldsApiDTOAdapter.toJson(writer, value_.fields)
    writer.name("xiti")
    // xiti is read through its getter because the property is private.
    nullableXitiApiDTOAdapter.toJson(writer, value_.getXiti())
    writer.endObject()
  }
}
