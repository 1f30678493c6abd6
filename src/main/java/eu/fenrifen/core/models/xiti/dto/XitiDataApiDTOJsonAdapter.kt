/*
 * Converts XitiDataApiDTO to and from a flat JSON object whose keys are the numeric strings "5" to
 * "20". fromJson starts every field as null, matches each key against options, and stores the
 * value through one shared nullable string adapter. toJson writes the same sixteen keys in
 * ascending order. Keys outside that set are skipped when reading and are never written.
 */
package eu.fenrifen.core.models.xiti.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XitiDataApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XitiDataApiDTO>() {

  /**
   * selectName returns the position in this list, so index i stands for key i+5. For example,
   * index 0 is "5" and fills x5, and index 15 is "20" and fills x20.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("5",
      "6",
      "7",
      "8",
      "9",
      "10",
      "11",
      "12",
      "13",
      "14",
      "15",
      "16",
      "17",
      "18",
      "19",
      "20")

  /**
   * A single adapter serves all sixteen fields because each of them is String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "x5")

  /**
   * Each local stays null unless its key appears. If a key occurs twice, the last value wins
   * because each branch simply reassigns.
   */
  override fun fromJson(reader: JsonReader): XitiDataApiDTO? {
    var x5: String? = null
    var x6: String? = null
    var x7: String? = null
    var x8: String? = null
    var x9: String? = null
    var x10: String? = null
    var x11: String? = null
    var x12: String? = null
    var x13: String? = null
    var x14: String? = null
    var x15: String? = null
    var x16: String? = null
    var x17: String? = null
    var x18: String? = null
    var x19: String? = null
    var x20: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x5 = nullableStringAdapter.fromJson(reader)
        1 -> x6 = nullableStringAdapter.fromJson(reader)
        2 -> x7 = nullableStringAdapter.fromJson(reader)
        3 -> x8 = nullableStringAdapter.fromJson(reader)
        4 -> x9 = nullableStringAdapter.fromJson(reader)
        5 -> x10 = nullableStringAdapter.fromJson(reader)
        6 -> x11 = nullableStringAdapter.fromJson(reader)
        7 -> x12 = nullableStringAdapter.fromJson(reader)
        8 -> x13 = nullableStringAdapter.fromJson(reader)
        9 -> x14 = nullableStringAdapter.fromJson(reader)
        10 -> x15 = nullableStringAdapter.fromJson(reader)
        11 -> x16 = nullableStringAdapter.fromJson(reader)
        12 -> x17 = nullableStringAdapter.fromJson(reader)
        13 -> x18 = nullableStringAdapter.fromJson(reader)
        14 -> x19 = nullableStringAdapter.fromJson(reader)
        15 -> x20 = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming both the key and its value, including any nested structure, keeps the reader
          // aligned for the next hasNext.
          reader.skipValue()
        }
      }
    }
    // endObject requires that every entry has already been consumed, which the loop ensures by
    // reading or skipping each value.
    reader.endObject()
    return XitiDataApiDTO(
        x5 = x5,
        x6 = x6,
        x7 = x7,
        x8 = x8,
        x9 = x9,
        x10 = x10,
        x11 = x11,
        x12 = x12,
        x13 = x13,
        x14 = x14,
        x15 = x15,
        x16 = x16,
        x17 = x17,
        x18 = x18,
        x19 = x19,
        x20 = x20
    )
  }

  /**
   * Throws on a null DTO, which callers avoid by wrapping the adapter with nullSafe(). Moshi's
   * serializeNulls setting on the writer decides whether null fields are emitted.
   */
  override fun toJson(writer: JsonWriter, value_: XitiDataApiDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("5")
    nullableStringAdapter.toJson(writer, value_.x5)
    writer.name("6")
    nullableStringAdapter.toJson(writer, value_.x6)
    writer.name("7")
    nullableStringAdapter.toJson(writer, value_.x7)
    writer.name("8")
    nullableStringAdapter.toJson(writer, value_.x8)
    writer.name("9")
    nullableStringAdapter.toJson(writer, value_.x9)
    writer.name("10")
    nullableStringAdapter.toJson(writer, value_.x10)
    writer.name("11")
    nullableStringAdapter.toJson(writer, value_.x11)
    writer.name("12")
    nullableStringAdapter.toJson(writer, value_.x12)
    writer.name("13")
    nullableStringAdapter.toJson(writer, value_.x13)
    writer.name("14")
    nullableStringAdapter.toJson(writer, value_.x14)
    writer.name("15")
    nullableStringAdapter.toJson(writer, value_.x15)
    writer.name("16")
    nullableStringAdapter.toJson(writer, value_.x16)
    writer.name("17")
    nullableStringAdapter.toJson(writer, value_.x17)
    writer.name("18")
    nullableStringAdapter.toJson(writer, value_.x18)
    writer.name("19")
    nullableStringAdapter.toJson(writer, value_.x19)
    writer.name("20")
    nullableStringAdapter.toJson(writer, value_.x20)
    writer.endObject()
  }

  /**
   * The capacity of 36 equals the length of the resulting string.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("XitiDataApiDTO").append(')')
    }
}
