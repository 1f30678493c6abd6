/*
 * Maps a JSON object with required string keys "title" and "link" to a ModelFile and back,
 * decoding both with a single String adapter taken from the supplied Moshi. fromJson holds each
 * value in a nullable local until the object ends, then passes them to the ModelFile constructor,
 * throwing if either was absent; a JSON null for either key throws as soon as it is read.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("DEPRECATION")
class ModelFileJsonAdapter(moshi: Moshi) : JsonAdapter<ModelFile>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "link")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  public override fun fromJson(reader: JsonReader): ModelFile {
    var title: String? = null
    var link: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title",
            reader)
        1 -> link = stringAdapter.fromJson(reader) ?: throw unexpectedNull("link", "link", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelFile(
      title = title ?: throw missingProperty("title", "title", reader),
      link = link ?: throw missingProperty("link", "link", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null; callers that need nulls must use the
   * nullSafe wrapper named in the message.
   */
  public override fun toJson(writer: JsonWriter, value_: ModelFile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ModelFile").append(')') }
}
