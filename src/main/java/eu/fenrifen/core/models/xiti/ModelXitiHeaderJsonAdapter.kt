/*
 * Converts ModelXitiHeader to and from a JSON object with the keys name, chapter1, chapter2 and
 * chapter3, all nullable strings. Reading clears one bit of mask0 per key seen. If all four were
 * seen, the primary constructor is called; otherwise the reflective defaults constructor, cached
 * in constructorRef, receives the mask. Writing always emits the four keys in the same order.
 */
package eu.fenrifen.core.models.xiti

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelXitiHeaderJsonAdapter
@Suppress("unused") constructor(moshi: Moshi) : JsonAdapter<ModelXitiHeader>() {
  // Holds the cached reflective constructor; @Volatile lets other threads see it, and a race only
  // repeats the lookup.
  @Volatile
  private var constructorRef: Constructor<ModelXitiHeader>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("name", "chapter1", "chapter2", "chapter3")

  @OptIn(ExperimentalStdlibApi::class)
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "name")

  @OptIn(ExperimentalStdlibApi::class)
  override fun fromJson(reader: JsonReader): ModelXitiHeader {
    var name: String? = null
    var chapter1: String? = null
    var chapter2: String? = null
    var chapter3: String? = null
    // Bit i, from 0 to 3, stays set while the key at options index i is missing; a duplicate key
    // overwrites the value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          name = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          chapter1 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          chapter2 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          chapter3 = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name: skip it together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field was read, so the primary constructor can be called directly.
    return if (mask0 == -16) {
      ModelXitiHeader(
        name = name,
        chapter1 = chapter1,
        chapter2 = chapter2,
        chapter3 = chapter3,
      )
    } else {
      @Suppress("DEPRECATION")
      val constructor = this.constructorRef ?: ModelXitiHeader::class.java.getDeclaredConstructor(kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorRef = it }
      // If only "name" was read, mask0 is -2, so chapter1 to chapter3 take their null defaults.
      return constructor.newInstance(name, chapter1, chapter2, chapter3, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ModelXitiHeader?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("name")
    this.nullableStringAdapter.toJson(writer, value_.name)
    writer.name("chapter1")
    this.nullableStringAdapter.toJson(writer, value_.chapter1)
    writer.name("chapter2")
    this.nullableStringAdapter.toJson(writer, value_.chapter2)
    writer.name("chapter3")
    this.nullableStringAdapter.toJson(writer, value_.chapter3)
    writer.endObject()
  }

  // The capacity of 37 is the length of "GeneratedJsonAdapter(ModelXitiHeader)".
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("ModelXitiHeader").append(')')
  }
}
