/*
 * Reads and writes ModelUserWrapper as a JSON object with the keys id and user, using a boxed-int
 * adapter for id and a ModelContact adapter from the Moshi instance for user. Keys may come in any
 * order and unknown ones are skipped. Only user is required, and it is checked after the object
 * closes.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelUserWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<ModelUserWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user")

  /**
   * The boxed Int type lets a JSON null id come back as null rather than failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val modelContactAdapter: JsonAdapter<ModelContact> = moshi.adapter(ModelContact::class.java,
      emptySet(), "user")

  override fun fromJson(reader: JsonReader): ModelUserWrapper {
    var id: Int? = null
    var user: ModelContact? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An absent id and an explicit null both leave id null.
        0 -> id = nullableIntAdapter.fromJson(reader)
        // A null user throws at once, and a missing one throws when the wrapper is built.
        1 -> user = modelContactAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelUserWrapper(
        id = id,
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelUserWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("user")
    modelContactAdapter.toJson(writer, value_.user)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("ModelUserWrapper").append(')')
  }
}
