/*
 * Reads and writes XitiApiDTO as a JSON object with the keys data, page and header. The data and
 * page values share the XitiDataApiDTO adapter, and header uses its own adapter. While reading, a
 * missing key leaves its part null, an unknown key is skipped, and a repeated key overwrites the
 * earlier value.
 */
package eu.fenrifen.core.models.xiti.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XitiApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XitiApiDTO>() {

  /**
   * The position of each name here is the index that selectName returns, so 0 is data, 1 is page
   * and 2 is header, and the when branches below rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data",
      "page",
      "header")

  private val nullableXitiDataApiDTOAdapter: JsonAdapter<XitiDataApiDTO?> =
      moshi.adapter(XitiDataApiDTO::class.java, emptySet(), "data")

  private val nullableXitiHeaderApiDTOAdapter: JsonAdapter<XitiHeaderApiDTO?> =
      moshi.adapter(XitiHeaderApiDTO::class.java, emptySet(), "header")

  override fun fromJson(reader: JsonReader): XitiApiDTO? {
    var data: XitiDataApiDTO? = null
    var page: XitiDataApiDTO? = null
    var header: XitiHeaderApiDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableXitiDataApiDTOAdapter.fromJson(reader)
        1 -> page = nullableXitiDataApiDTOAdapter.fromJson(reader)
        2 -> header = nullableXitiHeaderApiDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key and skipValue consumes its whole value, including
          // nested objects, so the next hasNext lands on the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XitiApiDTO(
        data = data,
        page = page,
        header = header
    )
  }

  /**
   * Always writes all three names in the same order. Moshi's serializeNulls setting on the writer
   * decides whether a null part appears.
   */
  override fun toJson(writer: JsonWriter, value_: XitiApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableXitiDataApiDTOAdapter.toJson(writer, value_.data)
    writer.name("page")
    nullableXitiDataApiDTOAdapter.toJson(writer, value_.page)
    writer.name("header")
    nullableXitiHeaderApiDTOAdapter.toJson(writer, value_.header)
    writer.endObject()
  }

  /**
   * The capacity of 32 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("XitiApiDTO").append(')')
    }
}
