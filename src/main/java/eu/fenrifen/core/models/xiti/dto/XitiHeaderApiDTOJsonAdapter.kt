/*
 * Reads and writes XitiHeaderApiDTO as a JSON object with the keys name, chapter1, chapter2 and
 * chapter3, using one nullable string adapter for all four. A missing key leaves its field null,
 * an unknown key is skipped, and toJson always writes the four keys in fixed order.
 */
package eu.fenrifen.core.models.xiti.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XitiHeaderApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XitiHeaderApiDTO>() {

  /**
   * The list order gives the selectName index that the when branches use: 0 is name and 3 is
   * chapter3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "chapter1",
      "chapter2",
      "chapter3")

  /**
   * All four fields are String?, so they share this adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * If a key is repeated, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): XitiHeaderApiDTO? {
    var name: String? = null
    var chapter1: String? = null
    var chapter2: String? = null
    var chapter3: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> chapter1 = nullableStringAdapter.fromJson(reader)
        2 -> chapter2 = nullableStringAdapter.fromJson(reader)
        3 -> chapter3 = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the key and its value keeps the reader in step with the object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XitiHeaderApiDTO(
        name = name,
        chapter1 = chapter1,
        chapter2 = chapter2,
        chapter3 = chapter3
    )
  }

  /**
   * A null header throws here. A null field may be dropped from the output, depending on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: XitiHeaderApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("chapter1")
    nullableStringAdapter.toJson(writer, value_.chapter1)
    writer.name("chapter2")
    nullableStringAdapter.toJson(writer, value_.chapter2)
    writer.name("chapter3")
    nullableStringAdapter.toJson(writer, value_.chapter3)
    writer.endObject()
  }

  /**
   * The capacity of 38 matches the length of the resulting string.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("XitiHeaderApiDTO").append(')')
    }
}
