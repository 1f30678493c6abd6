/*
 * Reads and writes ModelClassifiedIndicators as JSON with Moshi, using the property names as keys.
 * fromJson records in a bit mask which keys appeared. When all three were seen it calls the
 * primary constructor directly. Otherwise it calls, through reflection, the Kotlin constructor
 * that applies parameter defaults, so absent counters become 0. That reflective constructor is
 * looked up once and then kept in constructorRef for later calls.
 */
package eu.fenrifen.core.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ModelClassifiedIndicatorsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelClassifiedIndicators>() {
    /**
     * Volatile so that a constructor cached by one thread is visible to the others. Concurrent
     * first calls may each perform the lookup, and each one stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ModelClassifiedIndicators>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("viewCount", "clickPhoneCount",
            "messageCount")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "viewCount")

    override fun fromJson(reader: JsonReader): ModelClassifiedIndicators {
        reader.beginObject()
        var viewCount: Int? = null
        var clickPhoneCount: Int? = null
        var messageCount: Int? = null
        // Starts at -1, with all bits set. Bits 0, 1 and 2 are cleared when viewCount,
        // clickPhoneCount and messageCount are read, respectively.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so the counter ends up null
                    // rather than taking its default of 0.
                    viewCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    clickPhoneCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    messageCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the low three bits cleared, meaning every key appeared. For example, if
        // only viewCount is present, mask0 is -2, so the defaults path runs and the other two
        // counters become 0.
        return if (mask0 == -8) {
            ModelClassifiedIndicators(viewCount, clickPhoneCount, messageCount)
        } else {
            // Missing values fall back to their defaults through the synthetic defaults constructor
            val localConstructor: Constructor<ModelClassifiedIndicators> = this.constructorRef
                    ?: ModelClassifiedIndicators::class.java.getDeclaredConstructor(
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The bits still set in mask0 select which parameters take their defaults. The
            // trailing null fills the marker parameter.
            localConstructor.newInstance(viewCount, clickPhoneCount, messageCount, mask0, null)
        }
    }

    /**
     * All three keys are written; null counters go through nullableIntAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: ModelClassifiedIndicators?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewCount")
        nullableIntAdapter.toJson(writer, value_.viewCount)
        writer.name("clickPhoneCount")
        nullableIntAdapter.toJson(writer, value_.clickPhoneCount)
        writer.name("messageCount")
        nullableIntAdapter.toJson(writer, value_.messageCount)
        writer.endObject()
    }

    /**
     * The capacity of 47 is the exact length of "GeneratedJsonAdapter(ModelClassifiedIndicators)":
     * 21 + 25 + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ModelClassifiedIndicators").append(')')
    }
}
