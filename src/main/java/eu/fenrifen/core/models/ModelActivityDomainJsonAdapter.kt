/*
 * Reads and writes a ModelActivityDomain as a JSON object with the keys "id", "value", "xiti_x19"
 * and "is_pro", using adapters obtained from the supplied Moshi instance. fromJson accepts the
 * keys in any order, skips unknown ones and builds the object after the closing brace. toJson
 * writes all four keys in that fixed order. id and value are required, so a JSON null or a missing
 * key for either one throws an error that names both the Kotlin property and the JSON key.
 * xiti_x19 and is_pro may be null or absent.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelActivityDomainJsonAdapter(moshi: Moshi) : JsonAdapter<ModelActivityDomain>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "xiti_x19",
      "is_pro")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "x19")

  /**
   * javaObjectType requests the boxed Boolean, so a JSON null is read as null instead of failing
   * as a primitive would.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPro")

  override fun fromJson(reader: JsonReader): ModelActivityDomain {
    var id: Int? = null
    var title: String? = null
    var x19: String? = null
    var isPro: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "value", reader)
        2 -> x19 = nullableStringAdapter.fromJson(reader)
        3 -> isPro = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelActivityDomain(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "value", reader),
        x19 = x19,
        isPro = isPro
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelActivityDomain?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("value")
    stringAdapter.toJson(writer, value_.title)
    writer.name("xiti_x19")
    nullableStringAdapter.toJson(writer, value_.x19)
    writer.name("is_pro")
    nullableBooleanAdapter.toJson(writer, value_.isPro)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ModelActivityDomain").append(')') }
}
