/*
 * Converts PandaRequestDto to and from a JSON object with one integer field, classifiedId, using
 * Moshi's reader and writer. The int adapter taken from the Moshi instance handles the value
 * itself.
 */
package eu.fenrifen.advertisement.panda.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PandaRequestDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PandaRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("classifiedId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "classifiedId")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PandaRequestDto").append(')') 
      }

  public override fun fromJson(reader: JsonReader): PandaRequestDto {
    var classifiedId_: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for classifiedId and -1 for any other name, whose value is then
      // skipped; e.g. {"classifiedId":7,"x":1} yields PandaRequestDto(7).
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> classifiedId_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifiedId", "classifiedId", reader)
      }
    }
    reader.endObject()
    // A missing classifiedId throws here, an explicit JSON null already threw above, and a
    // repeated key keeps its last value.
    return PandaRequestDto(
      classifiedId = classifiedId_ ?: throw Util.missingProperty("classifiedId", "classifiedId", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PandaRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classifiedId")
    intAdapter.toJson(writer, value_.classifiedId)
    writer.endObject()
  }
}
