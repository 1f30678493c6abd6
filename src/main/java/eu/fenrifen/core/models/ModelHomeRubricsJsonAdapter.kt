/*
 * Converts ModelHomeRubrics to and from a JSON object with the keys "top" and "latest", with one
 * shared list adapter handling both. fromJson accepts the keys in any order, skips unknown keys,
 * and throws when a key holds null or is absent.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ModelHomeRubricsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ModelHomeRubrics>() {
  /**
   * The index of each name here is the branch number returned by selectName below: 0 for "top" and
   * 1 for "latest".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("top", "latest")

  private val listOfModelRubricAdapter: JsonAdapter<List<ModelRubric>> =
      moshi.adapter<List<ModelRubric>>(newParameterizedType(List::class.java, ModelRubric::class.java),
      emptySet(), "top")

  override fun fromJson(reader: JsonReader): ModelHomeRubrics {
    var top: List<ModelRubric>? = null
    var latest: List<ModelRubric>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws at once; a missing key is only detected after the whole
          // object has been read.
          top = listOfModelRubricAdapter.fromJson(reader) ?: throw unexpectedNull("top", "top",
              reader)
        }
        1 -> {
          latest = listOfModelRubricAdapter.fromJson(reader) ?: throw unexpectedNull("latest",
              "latest", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears more than once, the last value read is kept.
    return ModelHomeRubrics(
        top = top ?: throw missingProperty("top", "top", reader),
        latest = latest ?: throw missingProperty("latest", "latest", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelHomeRubrics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("top")
    listOfModelRubricAdapter.toJson(writer, value_.top)
    writer.name("latest")
    listOfModelRubricAdapter.toJson(writer, value_.latest)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ModelHomeRubrics").append(')') }
}
