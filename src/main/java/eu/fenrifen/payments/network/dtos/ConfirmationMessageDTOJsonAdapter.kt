/*
 * Maps ConfirmationMessageDTO to and from a JSON object with the keys text1, text2 and button. One
 * nullable String adapter from Moshi serves all three fields, so a JSON null and a missing key
 * both give a null property. Unknown keys are skipped. toJson names all three keys in a fixed
 * order and passes each value through that same adapter.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ConfirmationMessageDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConfirmationMessageDTO>() {
  /**
   * Positions 0, 1 and 2 here are the branch numbers in fromJson, so the names and the branches
   * must be reordered together.
   */
  private val options: Options = Options.of("text1", "text2", "button")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "text1")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ConfirmationMessageDTO").append(')')
  }

  /**
   * Each branch overwrites its local variable, so a repeated key keeps the last value. For
   * example, {"text1":"a","text1":"b"} gives text1 = "b".
   */
  public override fun fromJson(reader: JsonReader): ConfirmationMessageDTO {
    var text1: String? = null
    var text2: String? = null
    var button: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> text1 = nullableStringAdapter.fromJson(reader)
        1 -> text2 = nullableStringAdapter.fromJson(reader)
        2 -> button = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together drop the whole unknown pair so that the loop stays
          // aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfirmationMessageDTO(
        text1 = text1,
        text2 = text2,
        button = button,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ConfirmationMessageDTO?) {
    if (value_ == null) {
      // The adapter is not null-safe itself. A null value throws here unless the adapter is
      // wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text1")
    nullableStringAdapter.toJson(writer, value_.text1)
    writer.name("text2")
    nullableStringAdapter.toJson(writer, value_.text2)
    writer.name("button")
    nullableStringAdapter.toJson(writer, value_.button)
    writer.endObject()
  }
}
