/*
 * Converts between JSON objects and ResendEmailApiDTO using Moshi. fromJson walks the object's
 * keys, matches each one against a fixed list of four names, and hands each value to a String
 * adapter; it builds the DTO only after the object closes. toJson writes the same four keys in a
 * fixed order. currentEmail, userId and accountUserId must be present and non-null, while newEmail
 * may be absent or null. Keys outside the list are skipped, so extra fields in a response do not
 * stop parsing.
 */
package eu.fenrifen.connection.signup.network.api

import kotlin.collections.emptySet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ResendEmailApiDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResendEmailApiDTO>() {
  /**
   * The position of each name here is the branch number that selectName returns in fromJson, so
   * reordering these names means renumbering those branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("currentEmail", "newEmail", "userId", "accountUserId")

  /**
   * One non-null String adapter is shared by the three required fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currentEmail")

  /**
   * Separate adapter so newEmail can carry an explicit JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "newEmail")

  override fun toString(): String = "GeneratedJsonAdapter(ResendEmailApiDTO)"

  override fun fromJson(reader: JsonReader): ResendEmailApiDTO {
    var currentEmail: String? = null
    var newEmail: String? = null
    var userId: String? = null
    var accountUserId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          // An explicit null for a required key fails here with the reader's path, before the
          // missing-property check after the loop.
          0 -> currentEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentEmail",
              "currentEmail", reader)
          1 -> newEmail = nullableStringAdapter.fromJson(reader)
          2 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
          3 -> accountUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountUserId",
              "accountUserId", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Keys never seen stay null, so a body holding only currentEmail and userId throws
    // missingProperty for accountUserId, while an absent newEmail just stays null.
    return ResendEmailApiDTO(
        currentEmail = currentEmail ?: throw Util.missingProperty("currentEmail", "currentEmail", reader),
        newEmail = newEmail,
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        accountUserId = accountUserId ?: throw Util.missingProperty("accountUserId", "accountUserId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResendEmailApiDTO?) {
    if (value_ == null) {
      // A null DTO cannot be written directly; callers wrap the adapter with nullSafe to emit JSON
      // null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentEmail")
    stringAdapter.toJson(writer, value_.currentEmail)
    writer.name("newEmail")
    nullableStringAdapter.toJson(writer, value_.newEmail)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("accountUserId")
    stringAdapter.toJson(writer, value_.accountUserId)
    writer.endObject()
  }
}
