/*
 * Reads and writes SignUpConfirmationResponseApiDTO JSON through Moshi. fromJson scans the object
 * for "userId" and "accountUserId", parses both with one primitive Int adapter, and skips any
 * other keys. toJson writes both values back through the DTO's getters in the same order. Both ids
 * are required, so a missing key or a null value throws instead of producing a DTO.
 */
package eu.fenrifen.connection.signup.network.api

import kotlin.collections.emptySet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class SignUpConfirmationResponseApiDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignUpConfirmationResponseApiDTO>() {
  /**
   * Index 0 maps to userId and index 1 to accountUserId in the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "accountUserId")

  /**
   * javaPrimitiveType asks Moshi for the plain int adapter, which serves both ids.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "userId")

  override fun toString(): String =
      "GeneratedJsonAdapter(SignUpConfirmationResponseApiDTO)"

  override fun fromJson(reader: JsonReader): SignUpConfirmationResponseApiDTO {
    var userId: Int? = null
    var accountUserId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          // A repeated key overwrites the earlier value, so the last occurrence wins.
          0 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
          1 -> accountUserId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountUserId",
              "accountUserId", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Ids stay null until their key is read, so a body like {"userId":5} throws missingProperty
    // for accountUserId here.
    return SignUpConfirmationResponseApiDTO(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        accountUserId = accountUserId ?: throw Util.missingProperty("accountUserId", "accountUserId",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignUpConfirmationResponseApiDTO?) {
    // Writing requires a DTO; a nullable value must go through nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    intAdapter.toJson(writer, value_.getUserId())
    writer.name("accountUserId")
    intAdapter.toJson(writer, value_.getAccountUserId())
    writer.endObject()
  }
}
