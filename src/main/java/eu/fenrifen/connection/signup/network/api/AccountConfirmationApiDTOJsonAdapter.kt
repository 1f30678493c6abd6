/*
 * Reads and writes AccountConfirmationApiDTO as a JSON object with two required string fields, uid
 * and activationUid, using one string adapter from the Moshi instance for both. Parsing collects
 * each field into a nullable local and builds the object only after the closing brace is read.
 */
package eu.fenrifen.connection.signup.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountConfirmationApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountConfirmationApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "activationUid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AccountConfirmationApiDTO").append(')') 
      }

  public override fun fromJson(reader: JsonReader): AccountConfirmationApiDTO {
    var uid_: String? = null
    var activationUid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is uid and index 1 is activationUid, in the order given to Options.of; unknown
      // names are skipped along with their values.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> uid_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        1 -> activationUid = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("activationUid", "activationUid", reader)
      }
    }
    reader.endObject()
    // If either field is absent, a missing-property error is thrown, and a JSON null for either
    // field throws earlier; e.g. {"uid":"a"} fails on activationUid.
    return AccountConfirmationApiDTO(
      uid = uid_ ?: throw Util.missingProperty("uid", "uid", reader),
      activationUid = activationUid ?: throw Util.missingProperty("activationUid", "activationUid", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AccountConfirmationApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    stringAdapter.toJson(writer, value_.uid)
    writer.name("activationUid")
    stringAdapter.toJson(writer, value_.activationUid)
    writer.endObject()
  }
}
