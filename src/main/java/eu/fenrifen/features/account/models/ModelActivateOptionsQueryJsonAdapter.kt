/*
 * Converts ModelActivateOptionsQuery to and from JSON with Moshi, using one child adapter per
 * property type, built when the adapter is constructed. fromJson reads keys in any order and skips
 * unknown ones. classifiedIds and options are required, while filters and all may be absent or
 * null. No property has a default, so the primary constructor is called directly, with no mask and
 * no reflection.
 */
package eu.fenrifen.features.account.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelActivateOptionsQueryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelActivateOptionsQuery>() {
  private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds", "options",
      "filters", "all")

  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "classifiedIds")

  /**
   * JSON object keys are strings, so this adapter reads and writes the integer option keys in
   * their string form, such as "12".
   */
  private val mapOfIntIntAdapter: JsonAdapter<Map<Int, Int>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
      Int::class.javaObjectType), emptySet(), "options")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "filters")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "all")

  override fun fromJson(reader: JsonReader): ModelActivateOptionsQuery {
    var classifiedIds: List<Int>? = null
    // Named options_ so that this local does not shadow the options field used by selectName; the
    // error messages below also report it under that name.
    var options_: Map<Int, Int>? = null
    var filters: Map<String, String>? = null
    var all: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> classifiedIds = listOfIntAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
        1 -> options_ = mapOfIntIntAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("options_", "options", reader)
        // Both an absent key and an explicit null leave filters null.
        2 -> filters = nullableMapOfStringStringAdapter.fromJson(reader)
        3 -> all = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this point with classifiedIds or options unset means the key never appeared, which
    // throws missingProperty; a present null was already rejected by unexpectedNull.
    return ModelActivateOptionsQuery(
        classifiedIds = classifiedIds ?:
            throw Util.missingProperty("classifiedIds", "classifiedIds", reader),
        options = options_ ?: throw Util.missingProperty("options_", "options", reader),
        filters = filters,
        all = all
    )
  }

  /**
   * Writes the four properties under the same keys that fromJson reads, in the order of options.
   */
  override fun toJson(writer: JsonWriter, value_: ModelActivateOptionsQuery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classifiedIds")
    listOfIntAdapter.toJson(writer, value_.classifiedIds)
    writer.name("options")
    mapOfIntIntAdapter.toJson(writer, value_.options)
    writer.name("filters")
    nullableMapOfStringStringAdapter.toJson(writer, value_.filters)
    writer.name("all")
    nullableBooleanAdapter.toJson(writer, value_.all)
    writer.endObject()
  }

  /**
   * Capacity 47 matches the built text: 21 characters of prefix, 25 of class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ModelActivateOptionsQuery").append(')')
  }
}
