/*
 * Converts ModelXiti to and from a JSON object with the keys data, page and header. data and page
 * share one ModelXitiData adapter, and header uses a ModelXitiHeader adapter, both obtained from
 * moshi. Unlike the other adapters here, reading keeps no mask: a missing key is simply passed as
 * null to the constructor. Writing emits the three keys in a fixed order, delegating each value to
 * its adapter.
 */
package eu.fenrifen.core.models.xiti

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelXitiJsonAdapter
@Suppress("unused") constructor(moshi: Moshi) : JsonAdapter<ModelXiti>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "page", "header")

  @OptIn(ExperimentalStdlibApi::class)
  private val nullableModelXitiDataAdapter: JsonAdapter<ModelXitiData?> = moshi.adapter<ModelXitiData?>(ModelXitiData::class.java, emptySet(), "data")

  @OptIn(ExperimentalStdlibApi::class)
  private val nullableModelXitiHeaderAdapter: JsonAdapter<ModelXitiHeader?> = moshi.adapter<ModelXitiHeader?>(ModelXitiHeader::class.java, emptySet(),
      "header")

  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): ModelXiti {
    var data: ModelXitiData? = null
    // page has the same type as data, so both are read by the same adapter.
    var page: ModelXitiData? = null
    var header: ModelXitiHeader? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> data = this.nullableModelXitiDataAdapter.fromJson(reader)
        1 -> page = this.nullableModelXitiDataAdapter.fromJson(reader)
        2 -> header = this.nullableModelXitiHeaderAdapter.fromJson(reader)
        -1 -> {
          // Unknown name: skip it together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // There is no mask or reflection here; all three arguments are always passed, and an absent
    // key becomes null rather than any constructor default.
    return ModelXiti(
        data = data,
        page = page,
        header = header,
        )
  }

  override fun toJson(writer: JsonWriter, value_: ModelXiti?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("data")
    this.nullableModelXitiDataAdapter.toJson(writer, value_.data)
    writer.name("page")
    this.nullableModelXitiDataAdapter.toJson(writer, value_.page)
    writer.name("header")
    this.nullableModelXitiHeaderAdapter.toJson(writer, value_.header)
    writer.endObject()
  }

  // The capacity of 31 equals the length of "GeneratedJsonAdapter(ModelXiti)".
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("ModelXiti").append(')')
  }
}
