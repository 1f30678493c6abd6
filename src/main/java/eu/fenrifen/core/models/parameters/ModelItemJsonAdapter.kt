/*
 * Reads and writes ModelItem as a JSON object with the keys id, option_type_id, code and label.
 * fromJson makes one pass over the object, matching each key to a branch by its index in a
 * prebuilt options table and storing the value in a local slot. Unknown keys are skipped. The item
 * is built only after endObject, which throws if id, option_type_id or label is missing. code may
 * be absent or null. toJson emits the four names in the same fixed order, passing each value to
 * the adapter for its type.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelItemJsonAdapter(moshi: Moshi) : JsonAdapter<ModelItem>() {
  /**
   * The position of each name here is the branch number that fromJson's when tests, so the order
   * must match those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "option_type_id", "code", "label")

  /**
   * One Int adapter serves both id and option_type_id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

  override fun fromJson(reader: JsonReader): ModelItem {
    var id: Int? = null
    var optionTypeId: Int? = null
    var code: String? = null
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options, which sends it to the skip branch.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, while a key that never appears is caught only
        // after the loop.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> optionTypeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionTypeId", "option_type_id", reader)
        2 -> code = nullableStringAdapter.fromJson(reader)
        3 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    // A slot still null here means its key never appeared, so missingProperty names both the
    // Kotlin property and the JSON key.
    return ModelItem(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      optionTypeId = optionTypeId ?: throw Util.missingProperty("optionTypeId", "option_type_id", reader),
      code = code,
      label = label ?: throw Util.missingProperty("label", "label", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("option_type_id")
    intAdapter.toJson(writer, value_.optionTypeId)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(")
    append("ModelItem")
    append(')')
  }
}
