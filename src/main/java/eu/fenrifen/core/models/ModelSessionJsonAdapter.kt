/*
 * Reads and writes ModelSession as a JSON object keyed selected_user_id, main_user, token and
 * model_contact_us, handing each value to a per-type adapter taken from the Moshi instance at
 * construction. fromJson gathers values into locals as keys arrive in any order and builds the
 * session only after the object closes, while toJson emits all four keys in a fixed order.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelSessionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSession>() {
  /**
   * The key order here fixes the indices that selectName returns, so the when branches 0 to 3 in
   * fromJson must keep this same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selected_user_id", "main_user",
      "token", "model_contact_us")

  /**
   * This is the primitive int adapter, so a JSON null for selected_user_id fails instead of
   * yielding null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "selectedAccountId")

  private val modelMainUserAdapter: JsonAdapter<ModelMainUser> =
      moshi.adapter(ModelMainUser::class.java, emptySet(), "mainUser")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val nullableModelContactUsAdapter: JsonAdapter<ModelContactUs?> =
      moshi.adapter(ModelContactUs::class.java, emptySet(), "modelContactUs")

  override fun fromJson(reader: JsonReader): ModelSession {
    var selectedAccountId: Int? = null
    var mainUser: ModelMainUser? = null
    var token: String? = null
    var modelContactUs: ModelContactUs? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and an explicit null for any of the first
        // three keys throws at once, while a missing key is caught only after the loop.
        0 -> selectedAccountId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("selectedAccountId", "selected_user_id", reader)
        1 -> mainUser = modelMainUserAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("mainUser", "main_user", reader)
        2 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        // Only model_contact_us accepts a JSON null, and its absence is accepted too.
        3 -> modelContactUs = nullableModelContactUsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelSession(
        selectedAccountId = selectedAccountId ?: throw Util.missingProperty("selectedAccountId",
            "selected_user_id", reader),
        mainUser = mainUser ?: throw Util.missingProperty("mainUser", "main_user", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader),
        contactUs = modelContactUs
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelSession?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selected_user_id")
    intAdapter.toJson(writer, value_.selectedAccountId)
    writer.name("main_user")
    modelMainUserAdapter.toJson(writer, value_.mainUser)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("model_contact_us")
    nullableModelContactUsAdapter.toJson(writer, value_.contactUs)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("ModelSession").append(')')
  }
}
