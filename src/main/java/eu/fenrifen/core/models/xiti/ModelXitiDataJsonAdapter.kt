/*
 * Converts ModelXitiData to and from a JSON object whose keys are the numeric strings "3" to "20",
 * each holding a nullable string for property x3 to x20. Reading matches each key through options,
 * keeps its value in a local, and clears one bit of mask0 for every key seen. Once the object is
 * closed, the mask decides between the primary constructor and Kotlin's synthetic defaults
 * constructor, which is looked up by reflection and cached in constructorRef. Writing emits all
 * eighteen keys in a fixed order through the same shared string adapter.
 */
package eu.fenrifen.core.models.xiti

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to obtain the string adapter; constructorRef is the only state that
 * changes after construction.
 */
class ModelXitiDataJsonAdapter
@Suppress("unused") constructor(moshi: Moshi) : JsonAdapter<ModelXitiData>() {
  // Caches the reflective constructor lookup so later partial reads skip getDeclaredConstructor;
  // @Volatile makes a cached value visible to other threads, and a race only repeats the lookup.
  @Volatile
  private var constructorRef: Constructor<ModelXitiData>? = null

  // Position in this list is the index selectName returns, and index i maps to field x(i+3) and
  // mask bit 1 shl i; for example, key "10" gives index 7, field x10 and bit 0x80.
  private val options: JsonReader.Options = JsonReader.Options.of(
    "3",
    "4",
    "5",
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
    "20",
  )

  // One adapter serves all eighteen fields; a JSON null yields a Kotlin null.
  @OptIn(ExperimentalStdlibApi::class)
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "x3")


  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): ModelXitiData {
    var x3: String? = null
    var x4: String? = null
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
    // All bits start set, and a set bit means its field was absent; a key that appears twice
    // overwrites the stored value, and its bit stays cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null still clears the bit, so it stores null, while an absent key
        // leaves the field to the constructor default.
        0 -> {
          x3 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          x4 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          x5 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          x6 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          x7 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          x8 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          x9 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          x10 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          x11 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          x12 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          x13 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          x14 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          x15 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          x16 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          x17 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          x18 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          x19 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }
        17 -> {
          x20 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000.inv()
        }
        -1 -> {
          // Unknown name: skip it together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace before building, so the reader is left just past this object.
    reader.endObject()
    // Every field was read, so the primary constructor can be called directly.
    return if (mask0 == -262144) {
      // -262144 is -1 with the low 18 bits cleared, which is the value mask0 reaches only when
      // every one of "3" to "20" was present.
      ModelXitiData(
        x3 = x3,
        x4 = x4,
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
        x20 = x20,
      )
    } else {
      // The signature must match Kotlin's synthetic defaults constructor: eighteen Strings, then
      // an Int mask, then the marker type.
      @Suppress("DEPRECATION")
      val constructor = this.constructorRef ?: ModelXitiData::class.java.getDeclaredConstructor(kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorRef = it }
      // In the mask, set bits make the constructor use defaults; for example, if only "3" and "5"
      // were read, mask0 is -6, so x4 and x6 to x20 take their defaults, and the marker argument
      // is null.
      return constructor.newInstance(x3, x4, x5, x6, x7, x8, x9, x10, x11, x12, x13, x14, x15, x16, x17, x18, x19, x20, mask0, null)
    }
  }

  // A null value is rejected; the writer's serializeNulls setting decides whether keys with null
  // values appear.
  override fun toJson(writer: JsonWriter, value_: ModelXitiData?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("3")
    this.nullableStringAdapter.toJson(writer, value_.x3)
    writer.name("4")
    this.nullableStringAdapter.toJson(writer, value_.x4)
    writer.name("5")
    this.nullableStringAdapter.toJson(writer, value_.x5)
    writer.name("6")
    this.nullableStringAdapter.toJson(writer, value_.x6)
    writer.name("7")
    this.nullableStringAdapter.toJson(writer, value_.x7)
    writer.name("8")
    this.nullableStringAdapter.toJson(writer, value_.x8)
    writer.name("9")
    this.nullableStringAdapter.toJson(writer, value_.x9)
    writer.name("10")
    this.nullableStringAdapter.toJson(writer, value_.x10)
    writer.name("11")
    this.nullableStringAdapter.toJson(writer, value_.x11)
    writer.name("12")
    this.nullableStringAdapter.toJson(writer, value_.x12)
    writer.name("13")
    this.nullableStringAdapter.toJson(writer, value_.x13)
    writer.name("14")
    this.nullableStringAdapter.toJson(writer, value_.x14)
    writer.name("15")
    this.nullableStringAdapter.toJson(writer, value_.x15)
    writer.name("16")
    this.nullableStringAdapter.toJson(writer, value_.x16)
    writer.name("17")
    this.nullableStringAdapter.toJson(writer, value_.x17)
    writer.name("18")
    this.nullableStringAdapter.toJson(writer, value_.x18)
    writer.name("19")
    this.nullableStringAdapter.toJson(writer, value_.x19)
    writer.name("20")
    this.nullableStringAdapter.toJson(writer, value_.x20)
    writer.endObject()
  }

  // The capacity of 35 equals the length of "GeneratedJsonAdapter(ModelXitiData)".
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("ModelXitiData").append(')')
  }
}
